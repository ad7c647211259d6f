/*
 * Horizontal pair of shortcuts for a saved home address and a saved company address, each with a
 * title, a content line and a click area. setHome and setCompany store the CommonAddress and show
 * its displayName, or a prompt string when it is null. The two addresses survive view state
 * saving. onSaveInstanceState copies them into SavedState, which writes them to the parcel as
 * serializable objects, and onRestoreInstanceState feeds them back through the same setters so the
 * labels are redrawn.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;

import e.u.b.g0.fav.CommonAddress;

/**
 * 常用地址控件
 */
public class CommonAddressView extends LinearLayout {
  /***********************************************************************************
   * Variables
   ***********************************************************************************/
  public ViewGroup homeLayout = null;
  public TextView homeText = null;
  public ViewGroup companyLayout = null;
  public TextView companyText = null;

  /**
   * Kept alongside the shown text so that the getters and state saving return the whole address
   * object, not just its name; null means not set.
   */
  public CommonAddress homeAddress = null;
  public CommonAddress companyAddress = null;

  public TextView homeTitle = null;
  public TextView companyTitle = null;

  /***********************************************************************************
   * Constructors
   ***********************************************************************************/
  public CommonAddressView(Context context) {
    this(context, null);
  }

  public CommonAddressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view, this);
    // Orientation is forced after inflation, so the two blocks sit side by side even if attrs set
    // another orientation.
    this.setOrientation(LinearLayout.HORIZONTAL);

    // 初始化
    this.homeLayout = (ViewGroup) this.findViewById(R.id.layout_home);
    this.homeText = (TextView) this.findViewById(R.id.text_home_content);
    this.homeTitle = (TextView) this.findViewById(R.id.text_home_title);
    this.companyLayout = (ViewGroup) this.findViewById(R.id.layout_company);
    this.companyText = (TextView) this.findViewById(R.id.text_company_content);
    this.companyTitle = (TextView) this.findViewById(R.id.text_company_title);
  }

  /***********************************************************************************
   * Instance State
   ***********************************************************************************/
  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Any state that is not a SavedState, such as plain superclass state, is handed straight to
    // the superclass and the addresses are left unchanged.
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState savedState = (SavedState) state;
    // The superclass gets back only the state it produced, unwrapped from SavedState.
    super.onRestoreInstanceState(savedState.getSuperState());

    // Going through the setters rather than the fields redraws the labels, including the prompt
    // text when a saved address was null.
    setHome(savedState.homeAddress);
    setCompany(savedState.companyAddress);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Android calls this only for views with an id and state saving enabled; the two addresses are
    // stored alongside the superclass state.
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    savedState.homeAddress = homeAddress;
    savedState.companyAddress = companyAddress;
    return savedState;
  }

  /**
   * 保存View需要的数据
   */
  public static class SavedState extends BaseSavedState {
    public CommonAddress homeAddress = null;
    public CommonAddress companyAddress = null;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    public SavedState(Parcel in) {
      super(in);
      // Reads follow the same order as writeToParcel writes, home before company; changing the
      // order on one side only would swap the two addresses.
      this.homeAddress = (CommonAddress) in.readSerializable();
      this.companyAddress = (CommonAddress) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      // writeSerializable accepts null, so an unset address comes back as null after a round trip.
      out.writeSerializable(this.homeAddress);
      out.writeSerializable(this.companyAddress);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild SavedState from a
     * parcel.
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  /***********************************************************************************
   * Public Methods
   ***********************************************************************************/
  /**
   * 获取单位
   */
  public CommonAddress getCompanyAddress() {
    return this.companyAddress;
  }

  /**
   * 获取家庭地址
   */
  public CommonAddress getHomeAddress() {
    return this.homeAddress;
  }

  /**
   * 设置单位
   */
  public void setCompany(CommonAddress company) {
    this.companyAddress = company;
    if (this.companyText != null) {
      if (company != null) {
        // Only the content text changes; the title views are left as inflated.
        this.companyText.setText(company.displayName);
      } else {
        // A null company shows the prompt string in place of a name.
        this.companyText.setText(R.string.poi_one_address_set_company);
      }
    }
  }

  /**
   * 设置公司点击监听
   */
  public void setCompanyClickListener(OnClickListener listener) {
    if (this.companyLayout != null) {
      this.companyLayout.setOnClickListener(listener);
    }
  }

  /**
   * 设置家庭地址
   */
  public void setHome(CommonAddress home) {
    this.homeAddress = home;
    if (this.homeText != null) {
      if (home != null) {
        this.homeText.setText(home.displayName);
      } else {
        this.homeText.setText(R.string.poi_one_address_set_home);
      }
    }
  }

  /**
   * 设置家庭点击监听
   */
  public void setHomeClickListener(OnClickListener listener) {
    if (this.homeLayout != null) {
      this.homeLayout.setOnClickListener(listener);
    }
  }

}
