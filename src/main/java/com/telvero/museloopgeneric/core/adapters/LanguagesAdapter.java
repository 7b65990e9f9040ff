/*
 * Shows the selectable locale options as rows with a flag, a name and a radio button. The adapter
 * takes the language store from the context at construction, and each row holder, inflated from
 * the language_item layout, binds its views through ButterKnife. When bound, a holder shows its
 * option's flag and name and checks the radio button only if the option's index equals the store's
 * current locale index. The holder keeps the bound option, so callers can read back through
 * getLocaleOption which locale a row shows.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.LocaleOption;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.LanguageUtils;

import java.util.List;

public class LanguagesAdapter extends GenericRecyclerAdapter<LocaleOption, LanguagesAdapter.LanguageViewHolder> {

    /**
     * Read again on every bind, so rows show a new current locale once they are rebound.
     */
    LanguageStore languageStore;

    public LanguagesAdapter(Context context,
                            List<LocaleOption> data,
                            boolean noScroll) {
        super(context, data, noScroll);
        languageStore = LanguageStore.get(context);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding the row to the list itself.
        final View view = mInflater.inflate(R.layout.language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    public class LanguageViewHolder extends GenericRecyclerAdapter.BindableViewHolder {

        @BindView(R.id.flag)
        ImageView mImg;

        @BindView(R.id.language_name)
        TextView mLanguageName;

        @BindView(R.id.language_check)
        RadioButton mCheckRadioButton;


        LocaleOption mOption;

        LanguageViewHolder(View itemView) {
            super(itemView);
            // Runs after super so that the bound fields are set before the first bind call uses
            // them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object language, int position) {
            // The item must be a LocaleOption; any other type fails here with a
            // ClassCastException.
            LocaleOption option = (LocaleOption) language;
            mOption = option;
            mImg.setImageDrawable(option.getFlag());
            LanguageUtils.setText(mLanguageName, option.getName());
            // A row is checked when its option index equals the locale index held by the store,
            // and unchecked otherwise, since a reused row may have shown the current locale.
            mCheckRadioButton.setChecked(languageStore.getCurrentLocaleIndex() == mOption.getIndex());
        }

        /**
         * Returns null until the holder has been bound once.
         */
        public LocaleOption getLocaleOption() {
            return mOption;
        }
    }
}
