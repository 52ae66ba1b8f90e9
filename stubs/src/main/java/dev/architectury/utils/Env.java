// Stand-in for Architectury's Env (which side a packet/handler runs on), written from the mod's calls.
package dev.architectury.utils;

public enum Env {
    CLIENT,
    SERVER
}
