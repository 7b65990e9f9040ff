/*
 * Lets a game fragment supply the dialog shown with its score.
 */
package com.telvero.museloopgeneric.fragments;

import com.telvero.museloopgeneric.views.dialogs.TelveroDialog;

public interface GameFragmentInterface {
    TelveroDialog getScoreDialog();
}
