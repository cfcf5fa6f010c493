// Stand-in for the Paper API (see README): the state of a block, here its material alone.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {}
