/*
 * Runs the choice game, in which the player taps one icon in a horizontal list and the game logic
 * replies through bus events. A tap becomes a 1-based move sent to the actions creator, and the
 * reply to `onChooseDataEvent` picks one of four outcomes: shake the icon for a wrong answer, hop
 * it for a right one, move on to the next stage, or end the game. `mCurrentPopup` holds the popup
 * text for the stage in progress, so each stage change shows the previous popup before storing the
 * next one. Dialog dismissals trigger the following step after a 150 ms delay.
 */
package com.telvero.museloopgeneric.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.adapters.ChooseItemAdapter;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.logic.ChooseLogic;
import com.telvero.museloopgeneric.models.games.ChooseGame;
import com.telvero.museloopgeneric.utils.Misc;
import com.squareup.otto.Subscribe;

public class ChooseFragment extends GameImplFragment implements GenericRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "ChooseFragment";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ChooseItemAdapter mAdapter;

    /**
     * Set in onCreate from the base class's game, so the base game must be a ChooseGame or the
     * cast fails.
     */
    private ChooseGame mChooseGame;
    /**
     * Popup of the stage now in play. It is first set by gameSetup, replaced in nextLevelAux, and
     * read by endGame.
     */
    private String mCurrentPopup;
    private LinearLayoutManager mLayoutManager;

    private AlertDialog mDialog;
    private AlertDialog mSmallDialog;

    public static ChooseFragment newInstance(String pathId, String galleryId, String stationId) {
        ChooseFragment fragment = new ChooseFragment();

        Bundle bundle = new Bundle();
        bundle.putString("path_id", pathId);
        bundle.putString("gallery_id", galleryId);
        bundle.putString("station_id", stationId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Variables initialization */
        mChooseGame = (ChooseGame)mGame;
    }

    /**
     * Checks the flags in priority order: the end of the game wins over the end of a stage, which
     * wins over a successful move. A reply with no flag set counts as a wrong answer.
     */
    @Subscribe
    public void onChooseDataEvent(ChooseLogic.ChooseData data) {
        if (data.gameEnded) {
            endGame();
        } else if (data.stageEnded) {
            nextLevel(data.question, data.popup, data.answer, data.count);
        } else if (data.moveSuccess) {
            successfulMove(data.answer);
        } else {
            wrongAnswer(data.answer);
        }
    }

    @Subscribe
    public void gameSetup(ChooseLogic.ChooseCreateGame event) {
        changeQuestionAnimation(event.question);
        mCurrentPopup = event.popup;
    }

    /**
     * `position` is the 1-based move number, so the icon's view is at `position - 1`. The icon
     * shakes sideways, with swings shrinking from 25 to 15 to 6 px, for 500 ms, and only while the
     * fragment has a view.
     */
    private void wrongAnswer(int position) {
        View view = getView();

        if (view != null) {
            View child = mLayoutManager.findViewByPosition(position - 1);

            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(500);

            AnimatorSet set = new AnimatorSet();
            set.play(animator);
            set.start();
        }
    }

    /**
     * With a stored popup, the game finishes 150 ms after that dialog is dismissed. Without one,
     * it finishes at once.
     */
    private void endGame() {
        if (mCurrentPopup != null) {
            mDialog = createDialog(mCurrentPopup);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    runDelayedUi(new Runnable() {
                        @Override
                        public void run() {
                            onEndGame();
                        }
                    }, 150);
                }
            });
            mDialog.show();
        } else {
            onEndGame();
        }
    }

    /**
     * A right answer that does not end the stage: once the hop animation ends, a small dialog asks
     * the player to keep trying.
     */
    private void successfulMove(int position) {
        View child = mLayoutManager.findViewByPosition(position - 1);
        animateRightAnswer(child, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSmallDialog = createSmallDialog(mStringHandler.getString(R.string.choose_try_more));
                mSmallDialog.show();
            }
        });
    }

    /**
     * Lifts the view 100 px and brings it back over 750 ms, slowing as it moves, then calls
     * `listener` when the animation ends.
     */
    private void animateRightAnswer(View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -100, 0);
        animator.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(750);
        set.play(animator);
        set.addListener(listener);
        set.start();
    }

    private void nextLevel(final String question, final String popup, final int position, final int levelNum) {
        View child = mLayoutManager.findViewByPosition(position - 1);
        animateRightAnswer(child, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nextLevelAux(question, popup, levelNum);
            }
        });
    }

    /**
     * Shows the finished stage's popup as a full dialog with the level number and the total number
     * of rounds, or a random praise phrase in a small dialog if there is no popup. `mCurrentPopup`
     * is replaced only after the old value has been read. The new question appears in the title
     * 150 ms after the dialog is dismissed.
     */
    private void nextLevelAux(final String question, final String popup, final int levelNum) {
        if (mCurrentPopup != null) {
            mDialog = createDialog(mCurrentPopup, levelNum, mChooseGame.getRounds().size());
        } else {
            mDialog = createSmallDialog(mStringHandler.getRandom(R.array.nice));
        }

        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    runDelayedUi(new Runnable() {
                        @Override
                        public void run() {
                            changeQuestionAnimation(question);
                        }
                    }, 150);
                }
            });
            mDialog.show();
        }
        mCurrentPopup = popup;
    }

    private void changeQuestionAnimation(String nextQuestion) {
        if (mActivityInterface != null) {
            mActivityInterface.setCustomTitle(nextQuestion);
        }
    }

    @Override
    protected GameScore getScore() {
        return mLogicStore.getScore(mChooseGame);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose, container, false);
        ButterKnife.bind(this, view);

        // Starts with taps disabled, because the listener is only attached when toggleUISwitch is
        // called with true.
        mAdapter = new ChooseItemAdapter(getActivity(), mChooseGame.getIcons());
        mRecyclerView.setAdapter(mAdapter);
        toggleUISwitch(false);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        previewInstructions();

        return view;
    }

    @Override
    protected void toggleUISwitch(boolean enable) {
        if (enable) {
            mAdapter.setOnItemClickListener(this);
        } else {
            mAdapter.setOnItemClickListener(null);
        }
    }

    @Override
    protected void release() {
        super.release();

        // Either dialog may still be null if it was never created.
        AlertDialog[] dialogs = new AlertDialog[]{mDialog, mSmallDialog};
        Misc.releaseDialog(dialogs);
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder item) {
        // Adapter positions start at 0 and moves start at 1. For example, tapping the third icon
        // sends move 3, and the reply's answer of 3 maps back to view position 2.
        mActionsCreator.gameMakeMove(mChooseGame, item.getAdapterPosition() + 1);
        // Read after the move, so the counter includes it.
        if (mActivityInterface != null) {
            mActivityInterface.setMoves(mLogicStore.getMoves(mGame));
        }
    }
}
