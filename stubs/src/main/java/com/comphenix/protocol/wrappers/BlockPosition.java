// Stand-in for ProtocolLib (see README).
package com.comphenix.protocol.wrappers;

public record BlockPosition(int x, int y, int z) {}
