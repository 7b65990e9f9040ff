/*
 * Shows the museum's monthly leaderboard in a vertical RecyclerView. setupLayout binds the views,
 * writes a subtitle naming the last date of the current month and shows the progress bar. Each
 * onStart requests the board for the current museum, with this activity as listener. onSuccess
 * sorts the entries by place, hides the progress bar, fills the adapter and reapplies any saved
 * scroll state. onError moves to the UI thread, where one not-found code only hides the progress
 * bar and any other failure shows a server error toast.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.Leaderboard;
import com.telvero.museloopgeneric.core.adapters.LeaderboardEntryAdapter;
import com.telvero.museloopgeneric.firebase.LeaderboardListener;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.leaderboard.LeaderboardEntry;
import com.telvero.museloopgeneric.utils.DateUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.SupportUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.telvero.museloopgeneric.views.TelveroTextView;
import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeaderboardActivity extends TelveroBaseActivity implements LeaderboardListener<LeaderboardEntry> {

  /**
   * Bundle key under which the list's scroll state is saved and restored.
   */
  private static final String LEADERBOARD_LIST_STATE_KEY = "leaderboard_recyclerview_key";

  @BindView(R.id.leaderboard_toolbar)
  Toolbar mToolbar;

  @BindView(R.id.leaderboard_recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.leaderboardactivity_progressbar)
  ProgressBar mProgressbar;

  @BindView(R.id.leaderboard_toolbar_subtitle)
  TelveroTextView mSubtitle;

  LeaderboardEntryAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  /**
   * Layout manager scroll state, filled by save or restore and applied only once data arrives in
   * onSuccess.
   */
  private Parcelable mListState;

  public static Intent leaderboardIntent(Context context)
  {
    return new Intent(context, LeaderboardActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_leaderboard);
  }

  @Override
  protected void setupLayout() {
    ButterKnife.bind(this);

    setupSubtitleTextView();

    setSupportActionBar(mToolbar);

    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // The back icon is inflated for the language store's current layout direction.
    mToolbar.setNavigationIcon(SupportUtils.inflateDrawable(this, mLanguageStore.getLayoutDirection(), R.drawable.back));

    mAdapter = new LeaderboardEntryAdapter(this);
    // The bar stays visible until onSuccess, or a matching not-found error, hides it.
    mProgressbar.setVisibility(View.VISIBLE);

    mRecyclerView.setAdapter(mAdapter);
    mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
        .VERTICAL,false);
    mRecyclerView.setLayoutManager(mLayoutManager);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(this, mLayoutManager.getOrientation());
    mRecyclerView.addItemDecoration(dividerItemDecoration);
  }

  private void setupSubtitleTextView() {
    // The pattern gives the full weekday name, the full month name and an unpadded day number, all
    // in the app's current locale rather than the device's.
    SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM d", mLanguageStore.getCurrentLocale());
    String date = formatter.format(DateUtils.getLastDateOfCurrentMonth());
    mSubtitle.setText(mLanguageStore.getString(R.string.leaderboard_activity_subtitle, date));
  }

  @Override
  protected void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // Save list state
    mListState = mLayoutManager.onSaveInstanceState();
    state.putParcelable(LEADERBOARD_LIST_STATE_KEY, mListState);
  }
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    // Retrieve list state
    if(savedInstanceState != null)
      mListState = savedInstanceState.getParcelable(LEADERBOARD_LIST_STATE_KEY);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new request is made on every start, so returning to the screen reloads the board.
    Leaderboard leaderboard = new Leaderboard(Museum.get().getID());
    leaderboard.createMonthlyLeaderboard(this);
  }

  @Override
  public void onSuccess(ArrayList<LeaderboardEntry> users) {
    // Sorts the received list in place by ascending place; for places 3 and 1 the comparator gives
    // 2, so 1 comes first.
    Collections.sort(users, new Comparator<LeaderboardEntry>() {
      @Override
      public int compare(LeaderboardEntry o1, LeaderboardEntry o2) {
        return o1.place - o2.place;
      }
    });

    mProgressbar.setVisibility(View.GONE);
    mAdapter.setData(users);
    // A list restored after recreation scrolls back only once its entries are there.
    if (mListState != null) {
      mLayoutManager.onRestoreInstanceState(mListState);
    }
  }

  @Override
  public void onError(final Exception ex)
  {
    // Views and toasts are touched on the UI thread, whatever thread the listener calls from.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (ex instanceof App42NotFoundException) {
          handleError((App42NotFoundException) ex);

        } else {
          showError();
        }
      }
    });
  }

  private void showError() {
    String error = mLanguageStore.getString(R.string.SERVER_ERROR);
    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
  }

  private void handleError(App42NotFoundException notFoundException) {
    // Only this one code is handled quietly: the progress bar hides, the list stays empty and no
    // message appears.
    if (notFoundException.getAppErrorCode() == 3015) {
      mProgressbar.setVisibility(View.GONE);
    } else {
      // Any other not-found error is logged, reported with a toast, and closes the screen.
      Logger.logException(TAG, "LeaderboardActivity::handleError", notFoundException);
      showError();
      finish();
    }
  }
}
