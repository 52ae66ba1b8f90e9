// Stand-in for the command library's CommandExceptionType (marks a kind of command error), written from its callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
