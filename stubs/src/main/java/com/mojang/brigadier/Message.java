// Stand-in for the command library's Message (text of an error or tooltip), written from its callers.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
