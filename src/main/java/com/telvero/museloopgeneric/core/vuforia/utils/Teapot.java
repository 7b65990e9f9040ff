package com.telvero.museloopgeneric.core.vuforia.utils;

/**
 * The sample model ImageTargetRenderer keeps a field for; the scan game draws no model.
 */
public class Teapot {
}
