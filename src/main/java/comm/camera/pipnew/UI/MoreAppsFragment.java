/*
 * Loads a list of apps from a remote JSON feed with Volley and shows them in a one-column grid;
 * tapping an item opens the store's web page for its package. onCreateView inflates the layout,
 * wires the warning view as a retry button, and starts a load when a network is reported. Both a
 * failed request and a failed parse make the warning visible again, so the user can retry. The
 * view fields must be set by onCreateView before any network callback runs, since the callbacks
 * touch them.
 */
package comm.camera.pipnew.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import comm.camera.pipnew.CommonDataUtils.GridSpacingDecoration;
import comm.camera.pipnew.CommonDataUtils.NetworkUtils;
import comm.camera.pipnew.R;
import comm.camera.pipnew.adapter.MoreAppsAdapter;
import comm.camera.pipnew.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that shows the remote app list as a single-column grid, with a tappable warning that
 * retries loading when the network is missing or the load failed.
 */
public class MoreAppsFragment extends Fragment implements MoreAppsAdapter.OnItemClickListener {

    public static final String TAG = MoreAppsFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Tappable retry view; shown whenever the list could not be requested or loaded, hidden when a
     * load starts.
     */
    private LinearLayout internetWarning;
    private MoreAppsAdapter adapter;
    private GridSpacingDecoration itemDecoration;
    /**
     * Replaced by each loadApps call and indexed by onItemClick, so it must stay the list the
     * current adapter holds.
     */
    private ArrayList<AppItem> apps;


    /**
     * Needs the fragment attached, as getActivity() supplies the queue's context; the callbacks
     * use internetWarning, so onCreateView must have run first.
     */
    private void loadApps() {
        apps = new ArrayList<>();
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, "http://moreapps.example/More_Apps/apps_json.php?dirpath=indianmxplayermore", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                queue.stop();
                try {
                    System.out.println("response -->  " + result);
                    // A missing "Sky" key gives null, so length() throws and the catch below logs it
                    // and shows the retry warning.
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("Sky");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        apps.add(new AppItem(jsonObject.optString("IMG_URL"),
                                jsonObject.optString("App_Package")));
                    }
                    setupAppsList();
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                    internetWarning.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            // Network errors, and a timeout after the retry, end here and bring the warning back.
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                System.out.println("" + error.toString());
                internetWarning.setVisibility(View.VISIBLE);
            }
        }) {
        };
        // At most two attempts, the first timing out after 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The queue is stopped once its answer arrives.
        queue.add(request);
    }

    /**
     * Called from the response after parsing; it attaches the adapter, registers this fragment as
     * click listener, adds a spacing decoration of 7 dp in pixels, and sets a one-column grid.
     */
    private void setupAppsList() {
        adapter = new MoreAppsAdapter(getActivity(), apps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        itemDecoration = new GridSpacingDecoration(1, dpToPixels(7, getActivity()), true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    /**
     * Returns a fragment with an empty argument bundle; this class reads no arguments.
     */
    public static MoreAppsFragment newInstance() {
        MoreAppsFragment fragment = new MoreAppsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public int dpToPixels(int dp, Context context) {
        // Uses the logical density: 7 dp at density 2 becomes round(2 * 7) = 14 px.
        float density = context.getResources().getDisplayMetrics().density;
        float pixelAmount = Math.round(density * dp);
        return (int) pixelAmount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pnav_header_main, container, false);
        internetWarning = view.findViewById(R.id.llInternetConnectionCheked);
        internetWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the warning as soon as a load starts; a failure in either response path
                // shows it again.
                if (NetworkUtils.isConnected(getActivity())) {
                    loadApps();
                    internetWarning.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
                    internetWarning.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recyclerViewMoreApp);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each new view starts a load when connected, so returning to this fragment fetches the
        // list again.
        if (NetworkUtils.isConnected(getActivity())) {
            loadApps();
            internetWarning.setVisibility(View.GONE);
        } else {
            Toast.makeText(getActivity(), "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
            internetWarning.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes apps, the list handed to the adapter in setupAppsList.
        String appPackage = apps.get(position).getAppPackage();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
        startActivity(intent);
    }
}
