/*
 * Shows the home screen as a three-page ViewPager. Pages 0 and 1 are tile grids that TilesFragment
 * builds from the appsA and appsB lists of the Apkstudio object made in onCreate, and page 2 is
 * SettingsFragment. The page transition comes from PAGE_STYLES, at the index stored in Settings,
 * and setViewPaggerStyle moves to the next one and stores it. Tapping a tile calls launch, which
 * starts the app or falls back to its store page.
 */
package com.velririx.windows.launcher.ten;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;

import java.util.ArrayList;

public class HomeActivity extends FragmentActivity {

    /**
     * Kept parallel to PAGE_STYLES: the same index names the style shown in the toast.
     */
    static final String[] PAGE_STYLE_NAMES = {"Slide", "Zoom"};
    static final ViewPager.PageTransformer[] PAGE_STYLES = {
            new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Slide resets the scale to 1, because a page shrunk under Zoom keeps its
                    // scale after the transformer is swapped.
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                }
            },
            new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages shrink as they move off centre, down to a floor of 0.85. At position
                    // 0.1 the scale is 1 - 0.1 = 0.9; at 0.5 the value 0.5 is raised to 0.85.
                    float scale = Math.max(0.85f, 1f - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
    };

    Apkstudio apkstudio;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        apkstudio = new Apkstudio(this);

        viewPager = (ViewPager) findViewById(R.id.home_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 2 is the settings page; positions 0 and 1 become tile pages that carry
                // their index in the "page" argument.
                if (position == 2) {
                    return new SettingsFragment();
                }
                TilesFragment tiles = new TilesFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("page", position);
                tiles.setArguments(arguments);
                return tiles;
            }
        });
        // all three pages are made at start
        viewPager.setOffscreenPageLimit(2);
        // The stored style index picks the transformer, so a style chosen earlier is used again at
        // the next start.
        viewPager.setPageTransformer(false, PAGE_STYLES[Settings.getPagerStyle(this)]);
    }

    public void setViewPaggerStyle() {
        // Steps to the next style and wraps around: a stored 1 becomes (1 + 1) % 2 = 0, which is
        // Slide.
        int style = (Settings.getPagerStyle(this) + 1) % PAGE_STYLES.length;
        Settings.setPagerStyle(style, this);
        viewPager.setPageTransformer(false, PAGE_STYLES[style]);
        Toast.makeText(this, PAGE_STYLE_NAMES[style], Toast.LENGTH_SHORT).show();
    }

    void launch(AppDetail app) {
        // An intent already set on the tile wins over the package's launch intent.
        Intent intent = app.intent != null ? app.intent : getPackageManager().getLaunchIntentForPackage(app.packageName);
        try {
            if (intent == null) {
                // A missing launch intent is thrown as not-found so it takes the same store
                // fallback as an intent that no activity accepts.
                throw new ActivityNotFoundException(app.packageName);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Tries the store app's market URI first. If nothing handles it, the store web page is
            // opened instead, and a failure there is not caught.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
            } catch (ActivityNotFoundException noStore) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
            }
        }
    }

    public static class TilesFragment extends Fragment {

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final HomeActivity home = (HomeActivity) getActivity();
            // Page 0 lists appsA; any other page lists appsB. Adapter and click listener share
            // this list, so a clicked position matches the drawn tile.
            final ArrayList<AppDetail> apps = getArguments().getInt("page") == 0 ? home.apkstudio.appsA : home.apkstudio.appsB;

            GridView grid = new GridView(home);
            grid.setNumColumns(3);
            // The layout id 0 is never used, because getView inflates the tile layout itself.
            grid.setAdapter(new ArrayAdapter<AppDetail>(home, 0, apps) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    // Reuses a recycled tile view and only inflates one when none is given.
                    if (view == null) {
                        view = inflater.inflate(R.layout.tile, parent, false);
                    }
                    AppDetail app = getItem(position);
                    view.setBackgroundColor(app.color);
                    ((ImageView) view.findViewById(R.id.tile_icon)).setImageDrawable(app.icon);
                    ((TextView) view.findViewById(R.id.tile_label)).setText(app.label);
                    return view;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    home.launch(apps.get(position));
                }
            });
            return grid;
        }
    }
}
