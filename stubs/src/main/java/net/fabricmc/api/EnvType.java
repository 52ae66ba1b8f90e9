// Stand-in for the Fabric loader's EnvType (client or dedicated server), written from the mod's calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
