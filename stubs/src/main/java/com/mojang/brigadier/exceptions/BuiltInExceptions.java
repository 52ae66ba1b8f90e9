// Stand-in for the command library's BuiltInExceptions (plain-English built-in errors), written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    private static Dynamic2CommandExceptionType dynamic2(String format) {
        return new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage(String.format(format, a, b)));
    }

    /**
     * Every message text here differs from Brigadier's, which says for instance Unknown command,
     * Expected literal and Invalid integer, so tests matching exact error text see other strings
     * than the library gives.
     */
    private static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = dynamic2("Number is too low: %s (minimum %s)");
    private static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = dynamic2("Number is too high: %s (maximum %s)");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = dynamic2("Integer is too low: %s (minimum %s)");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = dynamic2("Integer is too high: %s (maximum %s)");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected the word '%s'");
    private static final DynamicCommandExceptionType INVALID_INT = dynamic("Not a valid integer: '%s'");
    private static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected an integer");
    private static final DynamicCommandExceptionType INVALID_DOUBLE = dynamic("Not a valid number: '%s'");
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected a number");
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Unknown or incorrect argument");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = simple("Expected a space after the argument, found more text");
    private static final DynamicCommandExceptionType PARSE_EXCEPTION = dynamic("Could not parse the command: %s");

    @Override public Dynamic2CommandExceptionType doubleTooLow() { return DOUBLE_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLE_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_HIGH; }
    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    @Override public DynamicCommandExceptionType readerInvalidInt() { return INVALID_INT; }
    @Override public SimpleCommandExceptionType readerExpectedInt() { return EXPECTED_INT; }
    @Override public DynamicCommandExceptionType readerInvalidDouble() { return INVALID_DOUBLE; }
    @Override public SimpleCommandExceptionType readerExpectedDouble() { return EXPECTED_DOUBLE; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return EXPECTED_SEPARATOR; }
    @Override public DynamicCommandExceptionType dispatcherParseException() { return PARSE_EXCEPTION; }
}
