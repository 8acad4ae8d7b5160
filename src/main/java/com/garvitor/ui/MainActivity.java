/*
 * Splits the DownloadManager's tasks into those in state 3 and the rest, and shows them on three
 * pager pages: a list of the rest, a list of the state-3 tasks, and a two-column grid of all
 * tasks. Action-bar tabs and pager stay in step both ways: onTabSelected moves the pager, and
 * ActionBarPageListener carries page changes back to the bar. The "tabIndex" extra of the first or
 * any later intent picks the page. The three adapters attach their listeners in onStart and detach
 * them in onStop.
 */
package com.garvitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvitor.R;
import com.garvitor.view.ActionBarPageListener;
import com.garvitor.view.LineGridView;
import com.garvitor.view.adapter.DownloadedAdapter;
import com.garvitor.view.adapter.DownloadingAdapter;

import java.util.ArrayList;
import java.util.List;

import z.hol.net.download.core.DownloadManager;
import z.hol.net.download.core.DownloadTask;

/**
 * Three tabs over a pager: tasks still downloading, completed tasks, and every task in a grid. The
 * "tabIndex" extra picks the tab.
 */
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {
    /**
     * Package-private; DownloadsAppTest reads the pager and the adapters directly.
     */
    ViewPager pager;
    DownloadingAdapter downloadingAdapter;
    DownloadedAdapter downloadedAdapter;
    DownloadedAdapter allAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager downloadManager = DownloadManager.getInstance(this);
        List<DownloadTask> all = downloadManager.getTasks();
        List<DownloadTask> downloading = new ArrayList<>();
        List<DownloadTask> downloaded = new ArrayList<>();
        // The split is made once, here: a task in state 3 joins downloaded, one in any other
        // state, such as 0 or 2, joins downloading, and all keeps every task, so a task in state 3
        // appears on two pages.
        for (DownloadTask task : all) {
            (downloadManager.getState(task.getId()) == 3 ? downloaded : downloading).add(task);
        }
        downloadingAdapter = new DownloadingAdapter(this, downloading);
        downloadedAdapter = new DownloadedAdapter(this, downloaded);
        allAdapter = new DownloadedAdapter(this, all);

        ListView downloadingList = new ListView(this);
        downloadingList.setAdapter(downloadingAdapter);
        ListView downloadedList = new ListView(this);
        downloadedList.setAdapter(downloadedAdapter);
        LineGridView grid = new LineGridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(allAdapter);

        pager = new ViewPager(this);
        // Page order must match the order of the tab titles below, since a tab's position is used
        // as a page index.
        pager.setAdapter(new Pages(downloadingList, downloadedList, grid));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int title : new int[] {R.string.tab_downloading, R.string.tab_downloaded, R.string.tab_all}) {
            // Adding the first tab selects it and calls onTabSelected, which already needs pager
            // and its adapter; that is why both exist before this loop.
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
        // From here on, page changes reach the action bar, so swiping or setCurrentItem also moves
        // the selected tab.
        pager.addOnPageChangeListener(new ActionBarPageListener(actionBar));
        setContentView(pager);
        showTab(getIntent());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent, so later reads see its tabIndex.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        // A missing extra gives page 0; ViewPager clamps out-of-range values, so 7 lands on page 2
        // and -1 on page 0.
        pager.setCurrentItem(intent.getIntExtra("tabIndex", 0));
    }

    @Override protected void onStart() {
        super.onStart();
        downloadingAdapter.registerListener();
        downloadedAdapter.registerListener();
        allAdapter.registerListener();
    }

    @Override protected void onStop() {
        // Listeners are detached before super.onStop, the reverse of the order in onStart.
        downloadingAdapter.unregisterListener();
        downloadedAdapter.unregisterListener();
        allAdapter.unregisterListener();
        super.onStop();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // With no onOptionsItemSelected override, selecting this item starts DownloadActivity from
        // the item's intent.
        menu.add(R.string.menu_downloads).setIntent(new Intent(this, DownloadActivity.class));
        return true;
    }

    @Override public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /** The pager's pages: one view each. */
    private static class Pages extends PagerAdapter {
        private final View[] views;

        /**
         * Views in page order; each is a single instance, reused whenever its page is created
         * again.
         */
        Pages(View... views) {
            this.views = views;
        }

        @Override public int getCount() {
            return views.length;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the same view every time; destroyItem removes it from the container before
         * ViewPager asks for it again, since a view can have only one parent.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views[position]);
            return views[position];
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
