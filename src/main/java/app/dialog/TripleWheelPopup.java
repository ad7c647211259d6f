/*
 * A three-level cascading wheel picker built on LayoutDialog. The first wheel shows firstDisplay;
 * the second wheel's list is looked up in secondMap by the raw first value, and the third wheel's
 * list in thirdMap by a second value. initViews wires the title bar, seeds wheels 2 and 3 from the
 * first entries, adds listeners that redo the cascade whenever a wheel changes, and finally
 * applies the preset indices in the order first, second, third. secondData and thirdData are
 * shared state that each cascade step rewrites, and getters, listeners and the confirm callback
 * all read them. Data, maps and indices must be set before initViews, which reads them once.
 */
package app.dialog;

import androidx.annotation.NonNull;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.map.flow.station.view.wheel.Wheel;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * wheel类弹窗
 */
public class TripleWheelPopup extends LayoutDialog {
    public Wheel wheel1;
    public Wheel wheel2;
    public Wheel wheel3;

    public CommonPopupTitleBar titleBar;

    public String title;
    public String message;

    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    public TripleSelectListener callback;
    /**
     * Used only to build the first-level text in setDataSource; the confirm callback reports
     * strings, not getItem objects.
     */
    public SimpleWheelPopup.WheelDataSource dataSource;

    /**
     * Raw first-level values; they serve as keys into secondMap and as the values the callback
     * reports.
     */
    public List<String> firstData;
    public List<String> firstDisplay;
    /**
     * The list now shown in wheel 2, replaced whenever the first level changes; it can be a single
     * "" placeholder.
     */
    public List<String> secondData;
    /**
     * The list now shown in wheel 3, replaced whenever the second level changes.
     */
    public List<String> thirdData;

    /**
     * Keys are raw values from the level above, never display text with affixes.
     */
    public HashMap<String, List<String>> secondMap;
    public HashMap<String, List<String>> thirdMap;


    /**
     * -1 means no preset; each index is applied in restoreSelection only if it fits the list
     * current at that step.
     */
    public int firstIndex = -1;
    public int secondIndex = -1;
    public int thirdIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.triple_wheel_popup;
    }

    @Override
    public void initViews() {
        wheel1 = (Wheel) contentView.findViewById(R.id.wheel_first);
        // Only wheel 1 is filled here; setupWheels fills wheels 2 and 3 once every wheel has been
        // found.
        wheel1.setData(firstDisplay);
        wheel2 = (Wheel) contentView.findViewById(R.id.wheel_second);
        wheel3 = (Wheel) contentView.findViewById(R.id.wheel_third);
        setupTitleBar();
        setupWheels();
    }

    //获取到选中的下标
    public int getFirstIndex() {
        // Valid only after initViews, because wheel1 is null before then.
        return wheel1.getSelectedIndex();
    }

    public String getFirstValue() {
        // Returns the raw value, without affixes.
        return firstData.get(getFirstIndex());
    }

    public int getSecondIndex() {
        return wheel2.getSelectedIndex();
    }

    public String getSecondValue() {
        // Reads the current secondData, so the result can be "" when the placeholder list is
        // showing.
        return secondData.get(getSecondIndex());
    }

    public int getThirdIndex() {
        return wheel3.getSelectedIndex();
    }

    public String getThirdValue() {
        return thirdData.get(getThirdIndex());
    }

    /**
     * Every value passed is a String; a level without data gets index 0 and "".
     */
    public interface TripleSelectListener {
        void onSelected(int firstIndex, Object firstValue, int secondIndex, Object secondValue, int thirdIndex, Object thirdValue);
    }

    public void setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(TripleSelectListener listener) {
        this.callback = listener;
    }

    public void setDataSource(@NonNull SimpleWheelPopup.WheelDataSource source) {
        this.dataSource = source;
        // The first-level texts are copied a single time, as in SimpleWheelPopup.
        int count = dataSource.getCount();
        List<String> temp = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            temp.add(i, source.getItemText(i));
        }
        this.setData(temp);
    }

    public void setData(@NonNull List<String> data) {
        // Both fields point at the same list, because no affixes apply.
        this.firstData = data;
        this.firstDisplay = data;
    }

    public void setSecondMap(HashMap<String, List<String>> map) {
        this.secondMap = map;
    }

    public void setThirdMap(HashMap<String, List<String>> map) {
        this.thirdMap = map;
    }

    public void setFirstIndex(int index) {
        this.firstIndex = index;
    }

    public void setSecondIndex(int index) {
        this.secondIndex = index;
    }

    public void setThirdIndex(int index) {
        this.thirdIndex = index;
    }

    /**
     * 设置dialog中文字的前缀和后缀，前缀和后缀可以为空
     * 所有的内容将被自动设置到triple_wheel_popup中的wheel中
     * 如果采用该方法设置数据源，则之前调用过的setDataSource，setData等方法将失效
     */
    public void setDataWithAffixes(@NonNull List<String> data, String prefix, String suffix) {
        this.firstData = data;
        // When both affixes are empty, the list is shared. Otherwise a new list is built in which
        // a null affix counts as "". For example, prefix "A-" turns ["1"] into ["A-1"], while map
        // lookups and the callback still use "1".
        if (StringUtils.isEmpty(prefix) && StringUtils.isEmpty(suffix)) {
            firstDisplay = data;
        } else if (data != null) {
            firstDisplay = new ArrayList<String>(data.size());
            if (prefix == null) {
                prefix = "";
            }
            if (suffix == null) {
                suffix = "";
            }
            for (int i = 0; i < data.size(); i++) {
                firstDisplay.add(i, prefix + data.get(i) + suffix);
            }
        }
    }

    //只有有数据的才会回调监听者，若wheel2或wheel3中是空的，则回调0下标数据
    private void setupTitleBar() {
        titleBar = (CommonPopupTitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dismiss();
            }
        });
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                if (callback != null) {
                    // All three indices are read at click time from the wheels.
                    int selectIndex1 = wheel1.getSelectedIndex();
                    int selectIndex2 = wheel2.getSelectedIndex();
                    int selectIndex3 = wheel3.getSelectedIndex();

                    // Each value is looked up in the list that level is showing now; a placeholder
                    // list yields "".
                    String value1 = firstData != null ? firstData.get(selectIndex1) : "";
                    String value2 = secondData != null ? secondData.get(selectIndex2) : "";
                    String value3 = thirdData != null ? thirdData.get(selectIndex3) : "";

                    // No callback happens without firstData. Example: with no secondMap,
                    // secondData stays null and the call is (i, value, 0, "", 0, ""); with no
                    // thirdMap, only the third level reports 0 and "".
                    if (firstData != null) {
                        if (secondData == null) {
                            callback.onSelected(selectIndex1, value1, 0, "", 0, "");
                        } else if (thirdData == null) {
                            callback.onSelected(selectIndex1, value1, selectIndex2, value2, 0, "");
                        } else {
                            callback.onSelected(selectIndex1, value1, selectIndex2, value2, selectIndex3, value3);
                        }
                    }
                }
                dismiss();
            }
        });
    }

    //设置wheel2，wheel3数据，以及控件绑定
    private void setupWheels() {
        if(firstData != null) {
            // Seeds wheel 2 from firstData's first entry, which requires a non-empty first list.
            // If that key is missing from secondMap, secondData becomes null and the third level
            // is skipped.
            String firstValue = firstData.get(0);
            if (secondMap != null) {
                secondData = secondMap.get(firstValue);
                wheel2.setData(secondData);
                if (thirdMap != null && secondData != null) {
                    String secondValue = secondData.get(0);
                    thirdData = thirdMap.get(secondValue);
                    wheel3.setData(thirdData);
                }
            }
        }
        wheel1.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reloads the second level for the newly chosen first value. A missing key gives a
                // one-item [""] list, so wheel 2 is never left without a list.
                String firstValue = firstData.get(index);
                if (secondMap != null) {
                    List<String> secondTemp = secondMap.get(firstValue);
                    if (secondTemp == null) {
                        secondTemp = new ArrayList<String>();
                        secondTemp.add("");
                    }
                    wheel2.setData(secondTemp);
                    secondData = secondTemp;

                    if (thirdMap != null) {
                        // The third level follows the first entry of the new second list, which
                        // can be the "" placeholder.
                        String secondValue = secondData.get(0);
                        List<String> thirdTemp = thirdMap.get(secondValue);
                        if (thirdTemp == null) {
                            thirdTemp = new ArrayList<String>();
                            thirdTemp.add("");
                        }
                        wheel3.setData(thirdTemp);
                        thirdData = thirdTemp;
                    }
                }
                // Announces the raw first value for accessibility.
                wheel1.setContentDescription(getFirstValue());
                wheel1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });

        wheel2.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Runs only when both a second list and thirdMap exist; the third list is rebuilt
                // from the chosen second value, with [""] used for a missing key.
                if (secondData != null && thirdMap != null) {
                    String secondValue = secondData.get(index);
                    thirdData = thirdMap.get(secondValue);
                    if (thirdData == null) {
                        thirdData = new ArrayList<String>();
                        thirdData.add("");
                    }
                    wheel3.setData(thirdData);
                }
                wheel2.setContentDescription(getSecondValue());
                wheel2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);

            }
        });
        wheel3.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wheel3.setContentDescription(getThirdValue());
                wheel3.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });

        // Runs last, so preset indices override the seeding done above.
        restoreSelection();
    }

    private void restoreSelection() {
        // A valid firstIndex selects that row, reloads the second list from its value, and seeds
        // the third list from that second list's first entry.
        if (firstData != null && firstIndex >= 0 && firstIndex < firstData.size()) {
            wheel1.setSelectedIndex(firstIndex);
            String firstValue = firstData.get(firstIndex);
            if (secondMap != null) {
                secondData = secondMap.get(firstValue);
                wheel2.setData(secondData);
                if (thirdMap != null && secondData != null && !secondData.isEmpty()) {
                    thirdData = thirdMap.get(secondData.get(0));
                    wheel3.setData(thirdData);
                }
            }
        }
        // Checked against whatever secondData the earlier steps left. Example: firstIndex 2 loads
        // secondMap[firstData[2]]; if that list has 3 items, secondIndex 1 is valid and thirdData
        // becomes thirdMap[secondData[1]].
        if (secondData != null && secondIndex >= 0 && secondIndex < secondData.size()) {
            wheel2.setSelectedIndex(secondIndex);
            if (thirdMap != null) {
                String secondValue = secondData.get(secondIndex);
                thirdData = thirdMap.get(secondValue);
                wheel3.setData(thirdData);
            }
        }
        // Checked against the third list left by the steps above, so thirdIndex counts within the
        // list for the chosen second value.
        if (thirdData != null && thirdIndex >= 0 && thirdIndex < thirdData.size()) {
            wheel3.setSelectedIndex(thirdIndex);
        }
    }
}
