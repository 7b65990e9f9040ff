/*
 * Fills GameActivity's toolbar, move counter, title and wrapper layout fields by view id, and sets
 * them back to null on unbind so the activity no longer holds its views. The one-argument
 * constructor looks in the window's decor view, which holds the views only once the content view
 * is set.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMoves = Utils.findRequiredViewAsType(source, R.id.moves, "field 'mMoves'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.main_toolbar_title, "field 'mTitle'", TextView.class);
    target.mWrapperLayout = Utils.findRequiredViewAsType(source, R.id.game_wrapper_layout, "field 'mWrapperLayout'", TelveroRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Clearing target first makes this binding single-use, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMoves = null;
    target.mTitle = null;
    target.mWrapperLayout = null;
  }
}
