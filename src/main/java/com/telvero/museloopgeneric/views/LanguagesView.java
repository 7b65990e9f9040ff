/*
 * Shows the museum's supported locales as a vertical list and turns a tapped row into a locale
 * change. Every constructor funnels into init, which inflates the layout, binds the RecyclerView,
 * fills a LanguagesAdapter from LanguageStore and registers this view as the adapter's click
 * listener. onItemClick then reads the tapped holder's LocaleOption and passes its index to
 * ActionCreator, logging the locale string instead when that call throws.
 */
package com.telvero.museloopgeneric.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.core.LocaleOption;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.adapters.LanguagesAdapter;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LanguagesView extends FrameLayout implements GenericRecyclerAdapter.OnItemClickListener {
    private static final String TAG = LanguagesView.class.getSimpleName();

    /**
     * Assigned in init only when not in edit mode; in the layout editor it stays null.
     */
    LanguageStore mLanguageStore;
    @BindView(R.id.recycler_view)
    RecyclerView rvLayout;
    public LanguagesView(Context context) {
        super(context);
        init(context, null);
    }

    public LanguagesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public LanguagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    @TargetApi(21)
    public LanguagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        inflate(context, R.layout.languages_view, this);
        // Binding must follow inflate, because rvLayout is looked up among the children that
        // inflate just added; binding first would not find recycler_view.
        ButterKnife.bind(this);

        List<LocaleOption> items;
        // In the layout editor the store is not touched and the list starts empty, so the preview
        // renders without app data.
        if (!isInEditMode()) {
            mLanguageStore = LanguageStore.get(context);
            items = mLanguageStore.getMuseumSupportedLocales();
        } else
        {
            items = new ArrayList<>();
        }
        LanguagesAdapter languagesAdapter = new LanguagesAdapter(context, items, true);
        languagesAdapter.setOnItemClickListener(this);
        rvLayout.setAdapter(languagesAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLayout.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder v) {
        // Assumes every holder from this adapter is a LanguageViewHolder; any other type throws
        // ClassCastException here.
        LocaleOption localeOption = (((LanguagesAdapter.LanguageViewHolder) v).getLocaleOption());
        // Any Throwable, Errors included, from the locale change is caught and only logged with
        // the option's locale string, so a failed change gives no feedback beyond the log.
        try {
            ActionCreator.get().changeLocale(localeOption.getIndex());
        }catch (Throwable throwable){
            Logger.log(TAG, String.format("unsupported language = %s", localeOption.getLocaleString()));
            return;
        }
    }
}
