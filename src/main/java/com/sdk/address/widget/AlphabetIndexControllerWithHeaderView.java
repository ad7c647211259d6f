/*
 * Renders a vertical index strip of city group names and turns touches on it into list jumps.
 * updateGroups rebuilds the strip from a City list, drawing the hot group as a star image and
 * every other group as a text label. dispatchTouchEvent maps the touch's Y position to a strip
 * child and shows that child's name in hintTextView. It then asks the SectionIndexer for the
 * matching list position, stepping to later letters and finally '#' when the section has no
 * entries. setTextView and setListView must be called before the strip is touched, since the touch
 * path uses hintTextView and listView directly.
 */
package com.sdk.address.widget;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;

import e.u.a.view.ListUtils;
import e.u.a.util.DisplayUtils;
import app.map.poi.route.model.City;

import java.util.ArrayList;

public class AlphabetIndexControllerWithHeaderView extends LinearLayout {

    public PinnedHeaderListView listView;
    public TextView hintTextView;
    /**
     * Taken from the list's adapter by setListView; when that leaves it null, the touch path fills
     * it lazily from the wrapped adapter of a HeaderViewListAdapter.
     */
    public SectionIndexer sectionIndexer = null;
    /**
     * Last position reached through an exact section match; the fallback search path does not
     * update it.
     */
    public int selectedPosition = -1;
    /**
     * The raw 30 is replaced by 30 dp in pixels in both constructors.
     */
    public int itemWidth = 30;
    public ArrayList<String> groupNames = new ArrayList<String>();
    public InputMethodManager inputMethodManager = null;

    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        this.itemWidth = DisplayUtils.dpToPx(getContext(), 30);
        this.initLayout();
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemWidth = DisplayUtils.dpToPx(getContext(), 30);
        this.initLayout();
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Adds a group name only when it differs, ignoring case, from the last added group, so input
     * should be sorted by group. Example: groups A, a, B, A give [A, B, A]. Null cities are
     * skipped.
     */
    public void updateGroups(@NonNull ArrayList<City> orginalData) {
        City old = null;
        groupNames.clear();
        for (City city : orginalData) {
            if (old == null && city != null
                    || old != null && city != null && !old.group.equalsIgnoreCase(city.group)) {
                groupNames.add(city.group);
                old = city;
            }
        }

        // With no groups the existing strip children are kept untouched.
        if (ListUtils.isEmpty(groupNames)) {
            return;
        }

        this.removeAllViews();

        for (String currentGroup : groupNames) {
            // The hot group appears as a star image with no text, which dispatchTouchEvent
            // recognises by child 0 being an ImageView.
            if (getContext().getString(R.string.poi_one_address_search_hot_group_name_without_star).equalsIgnoreCase(currentGroup)) {
                LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
                ImageView starImageView = new ImageView(getContext());
                starImageView.setLayoutParams(params);
                starImageView.setImageResource(R.drawable.poi_one_address_alpha_star);
                addView(starImageView);
                continue;
            }

            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            TextView alphabetTextView = new TextView(getContext());
            alphabetTextView.setLayoutParams(params);
            alphabetTextView.setGravity(Gravity.CENTER);
            alphabetTextView.setText(currentGroup);
            alphabetTextView.setTextSize(12);
            addView(alphabetTextView);
        }
    }

    public void initLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(params);
    }

    /**
     * Hides the soft keyboard on any touch. Child 0's height is a fixed top slot; below it, the
     * remaining height is shared by the other children when child 0 is a star image, else the
     * whole height is split evenly. Example: height 300, star 30 and 10 children give 270/9 = 30
     * per child, so y = 95 maps to (95 - 30) / 30 + 1 = 3.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (inputMethodManager.isActive()) {
            // If the keyboard is shown, hide it.
            inputMethodManager.hideSoftInputFromWindow(hintTextView.getApplicationWindowToken(), 0);
        }

        int childTotalCount = getChildCount();
        if (childTotalCount == 0) {
            return false;
        }
        int childIndex = 0;
        int starHeight = getChildAt(0).getMeasuredHeight();

        if (event.getY() > starHeight) {
            int perChildHeight = getChildAt(0) instanceof ImageView ? (getMeasuredHeight() - starHeight) / (childTotalCount - 1) : getMeasuredHeight() / childTotalCount;
            childIndex = ((int) event.getY() - starHeight) / perChildHeight + 1;
        }
        // Touches below the last slot hide the hint but still consume the event.
        if (childIndex < 0 || childIndex >= childTotalCount) {
            hintTextView.setVisibility(View.INVISIBLE);
            return true;
        }

        // Only down and move update the hint and list; any other action hides the hint.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hintTextView.setVisibility(View.VISIBLE);
            String sectionName;
            if (childIndex == 0 && getChildAt(0) instanceof ImageView) {
                sectionName = getResources().getString(R.string.poi_one_address_star);
            } else {
                TextView childView = (TextView) getChildAt(childIndex);
                sectionName = childView.getText().toString();
            }
            hintTextView.setText(sectionName);
            if (null == sectionIndexer) {
                if (null == listView || null == listView.getAdapter()) {
                    hintTextView.setVisibility(View.INVISIBLE);
                    return false;
                }
                sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            }
            // The section's first character code is the section index, so "C" asks for section 67.
            int sectionPosition = sectionIndexer.getPositionForSection(sectionName.toCharArray()[0]);
            // In-range positions scroll the list; an out-of-range one returns false and leaves the
            // hint showing.
            if (-1 != sectionPosition) {
                selectedPosition = sectionPosition;
                if (selectedPosition >= 0 && selectedPosition < listView.getCount()) {
                    listView.setSelection(selectedPosition);
                } else {
                    return false;
                }
            } else {
                // look for the next section that exists, falling back to '#' after 'Z'
                int count = 0;
                while (true) {
                    count++;
                    // Example: if "X" has no entries, 'Y' then 'Z' are tried, after which '#' is
                    // asked for; if '#' is also missing the hint hides and the event is not
                    // consumed.
                    int userInput = sectionName.toCharArray()[0] + count;
                    int nextPosition;
                    if (userInput > 'Z') {
                        nextPosition = sectionIndexer.getPositionForSection('#');
                    } else {
                        nextPosition = sectionIndexer.getPositionForSection(userInput);
                        if (-1 == nextPosition) {
                            continue;
                        }
                    }

                    if (-1 != nextPosition) {
                        listView.setSelection(nextPosition);
                    } else {
                        hintTextView.setVisibility(View.INVISIBLE);
                        return false;
                    }
                    break;
                }
            }
            return true;
        } else {
            hintTextView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Takes the indexer straight from the adapter, so a null adapter leaves it null for the lazy
     * lookup in dispatchTouchEvent.
     */
    public void setListView(PinnedHeaderListView list) {
        listView = list;
        sectionIndexer = (SectionIndexer) list.getAdapter();
    }

    /**
     * Hides the hint until the first touch; the touch path needs a non-null view here.
     */
    public void setTextView(TextView mDialogText) {
        hintTextView = mDialogText;
        if (hintTextView != null)
            hintTextView.setVisibility(View.GONE);
    }

}
