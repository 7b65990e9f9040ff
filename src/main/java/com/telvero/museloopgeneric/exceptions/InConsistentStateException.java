package com.telvero.museloopgeneric.exceptions;

/**
 * An exception that should be thrown when it is detected that the data state of the document does not adhere to what
 * the developer established. For example, if since it doesn't follow a correct format (A descendant child is loaded before its parent).
 */
public class InConsistentStateException extends Exception
{}
