/*
 * Shows the searchable city list, acts as the view for a CityLoadPresenter and reports the chosen
 * city to an OnCitySelectedListener. The host sets the product id, the hot-city and first-class
 * flags, the current city and optionally a preloaded list through the setters. After the view is
 * built, loadContentView either redisplays existing cities or asks the presenter to load them, and
 * the presenter answers through showCities or showError. filterView narrows the displayed list by
 * keyword and hides the alphabet index while a query is active.
 */
package address.search.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.address.R;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.view.AlphabetIndexControllerWithHeaderView;
import com.didi.sdk.view.PinnedHeaderListView;

import address.city.model.CityInfo;
import address.search.presenter.CityLoadPresenter;
import address.search.presenter.CityLoadView;
import net.rallaro.util.ListUtils;
import net.rallaro.view.BaseFragment;
import net.rallaro.view.Restorable;

import java.util.ArrayList;

public class CitySearchFragment extends BaseFragment implements CitySearchView {

    private static final int NO_INDEX = -1;

    @Restorable
    private ArrayList<CityInfo> cities;

    @Restorable
    private ArrayList<CityInfo> filteredCities; //搜索展示的城市列表

    @Restorable
    private CityInfo curCity;

    @Restorable
    private int productId;

    @Restorable
    private boolean gatherHotCity;

    @Restorable
    private boolean firstClassCity;

    private CityListAdapter adapter;

    private TextView curCityView;

    private PinnedHeaderListView cityListView;

    private TextView indexTextView = null;

    private AlphabetIndexControllerWithHeaderView indexController;

    private EmptyView emptyView;

    private CityLoadView presenter;

    private OnCitySelectedListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it exists before onViewCreated calls loadContentView, which
        // may call loadCities on it.
        presenter = new CityLoadPresenter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadContentView(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_address_search_city_list, container, false);
        curCityView = (TextView) view.findViewById(R.id.search_cur_city);
        // The current-city row is shown only if a named current city was set before the view was
        // inflated.
        if (curCity != null && !TextUtils.isEmpty(curCity.name)) {
            curCityView.setVisibility(View.VISIBLE);
            curCityView.setText(getString(R.string.one_address_search_cur_city, curCity.name));
        } else {
            curCityView.setVisibility(View.GONE);
        }
        curCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports every entry in the loaded list whose cityId equals the current city's,
                // passing the list's own instance rather than curCity.
                if (!ListUtils.isEmpty(cities) && curCity != null) {
                    for (CityInfo cityInfo : cities) {
                        if (cityInfo != null && cityInfo.cityId == curCity.cityId) {
                            listener.onCitySelected(cityInfo);
                        }
                    }
                }
            }
        });

        cityListView = (PinnedHeaderListView) view.findViewById(R.id.search_city_list);
        cityListView.setPinnedHeaderView(inflater.inflate(R.layout.one_address_pinned_header, cityListView, false));
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions resolve through the adapter's current items, so a tap on a filtered
                // result reports the filtered city.
                if (listener != null && adapter != null) {
                    listener.onCitySelected(adapter.getItem(position));
                }
            }
        });

        indexTextView = (TextView) view.findViewById(R.id.text_index);
        indexTextView.setVisibility(View.GONE);
        indexController = (AlphabetIndexControllerWithHeaderView) view.findViewById(R.id.contactlist_index_controller);
        indexController.setTextView(indexTextView);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries the load with the same product id and flags.
                presenter.loadCities(productId, gatherHotCity, firstClassCity);
            }
        });

        return view;
    }

    @Override
    public void filterView(String query) {
        if (isFragmentDetached()) {
            return;
        }

        // A query that is only whitespace counts as empty and restores the full list through
        // showCities, which also resets filteredCities.
        if (query != null) {
            query = query.trim();
        }
        if (TextUtils.isEmpty(query)) {
            showCities(cities);
        } else {
            indexController.setVisibility(View.GONE);
            // Each query rebuilds the matches from the full cities list, so both narrowing and
            // widening a query search the complete set.
            filteredCities = new ArrayList<>();
            if (!ListUtils.isEmpty(cities)) {
                for (CityInfo cityInfo :
                        cities) {
                    if (cityInfo != null && cityInfo.matchesKeyword(query)) {
                        filteredCities.add(cityInfo);
                    }
                }
            }
            // No matches hides the list and shows the keyword error instead of the retry state
            // used for load failures.
            if (ListUtils.isEmpty(filteredCities)) {
                cityListView.setVisibility(View.GONE);
                showNoSearchView();
            } else {
                adapter.setItems(filteredCities);
                cityListView.setVisibility(View.VISIBLE);
                showContentView();
                indexController.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isFragmentDetached() {
        // Lets the presenter callbacks and each show method ignore results that arrive after the
        // activity is gone or finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void showNoSearchView() {
        if (isFragmentDetached()) {
            return;
        }
        indexController.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showKeywordError();
    }

    @Override
    public void showCities(ArrayList<CityInfo> newCities) {
        if (isFragmentDetached()) {
            return;
        }

        // Replacing cities also clears any filter; a null or empty list is shown as an error with
        // no message.
        cities = newCities;
        filteredCities = cities;
        if (ListUtils.isEmpty(cities)) {
            showError(null);
        } else {
            // The adapter and index controller are set up once, on the first non-empty list; later
            // lists only swap the adapter's items.
            if (adapter == null) {
                adapter = new CityListAdapter(getContext(), cities);
                cityListView.setAdapter(adapter, true);
                indexController.setListView(cityListView);
            } else {
                adapter.setItems(filteredCities);
            }
            showContentView();
        }
    }

    @Override
    public void showContentView() {
        if (isFragmentDetached()) {
            return;
        }
        indexController.setVisibility(View.VISIBLE);
        cityListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        if (isFragmentDetached()) {
            return;
        }

        indexController.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        showToastError(errorMsg);
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        // Saved state or a preloaded list is shown directly without a load; with saved state but
        // no cities, this ends in the error view.
        if (savedInstanceState != null || !ListUtils.isEmpty(cities)) { //恢复数据
            showCities(cities);
        } else {
            presenter.loadCities(productId, gatherHotCity, firstClassCity);
        }
    }

    //setter

    public void setCities(ArrayList<CityInfo> cities) {
        // Only stores the list; it is displayed once loadContentView runs.
        this.cities = cities;
    }

    public void setCurCity(CityInfo curCity) {
        // Only the stored value matters; onCreateView reads it to fill the current-city row.
        this.curCity = curCity;
        if (!isAdded() || curCity == null || TextUtils.isEmpty(curCity.name)) {
            return;
        }
        if (curCityView == null) {

        }
    }

    public void setFirstClassCity(boolean firstClassCity) {
        this.firstClassCity = firstClassCity;
    }

    public void setGatherHotCity(boolean gatherHotCity) {
        this.gatherHotCity = gatherHotCity;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Receives the city picked either from the list or from the current-city row.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(CityInfo cityInfo);
    }

}
