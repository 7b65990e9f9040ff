/*
 * Lists leaderboard entries with their place, name, score, a bar showing the score against the
 * highest one, and a profile picture. setData stores the list through the parent class and records
 * the highest score. onBindViewHolder hands the entry at a position to its holder, which formats
 * the place with the language store's strings and loads the picture with Picasso. All rows share
 * the highest score, so setData must run before rows bind for the bars to scale.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.leaderboard.LeaderboardEntry;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.TelveroTextView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderboardEntryAdapter extends AbstractListAdapter<LeaderboardEntry, LeaderboardEntryAdapter.LeaderboardEntryHolder> {

    private final Context mContext;
    /**
     * Highest score in the current data, used as every row's progress bar maximum; 0 when the data
     * is empty.
     */
    private long mMax;

    public LeaderboardEntryAdapter(@NonNull Context context, List<LeaderboardEntry> data) {
        mContext = context;
        setData(data);
    }

    /**
     * Sets no data, so mMax stays 0 until setData is called.
     */
    public LeaderboardEntryAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<LeaderboardEntry> data) {
        super.setData(data);
        // an empty leaderboard has no maximum score
        if (data.isEmpty()) {
            mMax = 0;
            return;
        }
        // Collections.max returns the entry that ranks highest under the comparator; for scores
        // 120, 340 and 80 the maximum becomes 340.
        mMax = Collections.max(data, new Comparator<LeaderboardEntry>() {
            @Override
            public int compare(LeaderboardEntry lhs, LeaderboardEntry rhs) {
                return (int) (lhs.score - rhs.score);
            }
        }).score;
    }

    @Override
    public LeaderboardEntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.leaderboard_entry, parent, false);
        return new LeaderboardEntryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LeaderboardEntryHolder holder, int position) {
        // mData is the list held by the parent class and filled through setData.
        holder.bind(mData.get(position));
    }

    class LeaderboardEntryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.place)
        TelveroTextView mPlace;

        @BindView(R.id.name)
        TelveroTextView mName;

        @BindView(R.id.score)
        TelveroTextView mScore;

        @BindView(R.id.leaderboard_entry_progressbar)
        ProgressBar mProgressBar;

        @BindView(R.id.leaderboard_entry_profile_pic)
        TelveroRoundedImage mProfilePic;

        LeaderboardEntryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(LeaderboardEntry entry) {
            // The store is fetched on each bind, so the place text follows the store's current
            // language.
            final LanguageStore languageStore = LanguageStore.get(mContext);
            mName.setText(entry.name);
            final String place = languageStore.getString(R.string.leaderboard_entry_place_format, entry.place);
            mPlace.setText(place);
            mScore.setText(String.valueOf(entry.score));
            // With a maximum of 340, a score of 120 fills about 35% of the bar.
            mProgressBar.setMax((int) mMax);
            mProgressBar.setProgress((int) entry.score);
            // A null picture URL loads the bundled user_filled image instead, so a reused row
            // never keeps another entry's picture.
            if (entry.profilePic != null) {
                Picasso.with(mContext)
                        .load(entry.profilePic)
                        .into(mProfilePic);
            } else {
                Picasso.with(mContext)
                        .load(R.drawable.user_filled)
                        .into(mProfilePic);
            }
        }
    }
}
