/*
 * Shows a list of image URLs as square icons, each 80% of its item's width, and reports clicks
 * from the icon rather than from the whole row. It relies on GenericRecyclerAdapter for item
 * sizing and for storing the click listener. It inflates choose_item views and loads each URL with
 * Picasso.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.squareup.picasso.Picasso;

import java.util.List;

// Renders a list of images.
public class ChooseItemAdapter extends GenericRecyclerAdapter<String, ChooseItemAdapter.ChooseItem> {


    private final Context mContext;

    private final LayoutInflater mInflater;

    public ChooseItemAdapter(Context context, List<String> icons) {
        // Passing noScroll true makes the base class give each item an equal share of the screen
        // width, for example 270 pixels each for 4 icons on a 1080-pixel screen.
        super(context, icons, true);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        setData(icons);
    }

    @Override
    public ChooseItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.choose_item, viewGroup, false);
        return new ChooseItem(view, mElementSize);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(ChooseItem chooseItem, int i) {
        chooseItem.bind(mData.get(i), i);
    }

    public class ChooseItem extends GenericRecyclerAdapter.BindableViewHolder {
        @BindView(R.id.icon_image)
        TelveroRoundedImage mIcon;


        @BindView(R.id.choose_layout)
        RelativeLayout mLayout;

        int mPosition;


        public ChooseItem(View itemView, Point size) {
            super(itemView, size);
            ButterKnife.bind(this, itemView);

            // The icon is a square taking 80% of the element width.
            ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
            // Uses only the element width, so a 270-pixel item gets a 216 by 216 icon.
            int height = (int) (size.x * 0.8);
            layoutParams.height = height;
            layoutParams.width = height;
            mIcon.setLayoutParams(layoutParams);

            // Removes the row-level listener set by the base holder, so only taps on the icon
            // report clicks.
            itemView.setOnClickListener(null);
        }

        public void bind(String data, int position) {
            mPosition = position;

            // Image
            Picasso.with(mContext).load(data).fit().into(mIcon);

            // A new listener is set on each bind and reports this holder, so the click listener
            // can read mPosition to find the item.
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the base holder, this does not check mDisabledClickListeners.
                    if (mListener != null)
                        mListener.onItemClick(ChooseItem.this);
                }
            });
        }


    }
}
