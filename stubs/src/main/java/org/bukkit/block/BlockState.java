// Stand-in for the Bukkit 1.12 server API (not on Maven Central): Main takes a block's state and reads nothing of it.
package org.bukkit.block;

public class BlockState {
}
