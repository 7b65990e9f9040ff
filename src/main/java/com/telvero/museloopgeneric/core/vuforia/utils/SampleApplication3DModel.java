package com.telvero.museloopgeneric.core.vuforia.utils;

/**
 * A 3D model ImageTargetRenderer keeps a field for; the scan game draws no model.
 */
public class SampleApplication3DModel {
}
