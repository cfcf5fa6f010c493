// Stand-in for ProtocolLib (see README): a packet's type and fields, by kind.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;

public class PacketContainer {

    private final PacketType type;
    /**
     * Empty for every type here, so any index takes a value; ProtocolLib maps the packet type's
     * own fields.
     */
    private final StructureModifier<BlockPosition> positions = new StructureModifier<>();
    private final StructureModifier<Boolean> booleans = new StructureModifier<>();
    private final StructureModifier<String[]> stringArrays = new StructureModifier<>();

    public PacketContainer(PacketType type) { this.type = type; }

    public PacketType getType() { return type; }
    public StructureModifier<BlockPosition> getBlockPositionModifier() { return positions; }
    public StructureModifier<Boolean> getBooleans() { return booleans; }
    public StructureModifier<String[]> getStringArrays() { return stringArrays; }

    @Override
    public String toString() { return type.name() + " " + positions + " " + booleans + " " + stringArrays; }
}
