package com.telvero.museloopgeneric.core.vuforia.utils;

/**
 * A texture for models drawn over a target (ImageTargetRenderer.setTextures); the scan game draws
 * none.
 */
public class Texture {
}
