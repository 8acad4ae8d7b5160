/*
 * Drives MainActivity and DownloadActivity under Robolectric against real DownloadManager tasks
 * whose sources are local 40000-byte files. Where needed, one more task is aimed at a loopback
 * socket that never answers, so it stays in state 0. Helpers add tasks, poll a task into a given
 * state, start MainActivity on a tab and build fresh adapter rows to read their texts. The tests
 * tie the manager's states to what the rows show: 0 Preparing, 2 after Stop, 4 after Resume, 3
 * Completed, and -1 once removed. After each test every task is removed and the socket is closed.
 */
package com.garvitor.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.R;
import com.garvitor.view.ActionBarPageListener;
import com.garvitor.view.EmptyStateHelper;
import com.garvitor.view.LineGridView;
import com.garvitor.view.adapter.DownloadingAdapter;
import com.lansavik.general.util.ExpiringValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shell.CpuArch;
import z.hol.loadingstate.LoadingState;
import z.hol.loadingstate.LoadingStateLayout;
import z.hol.net.download.core.DownloadManager;
import z.hol.net.download.core.DownloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does, from its screens, over real downloads of local files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = DownloadManager.getInstance(app);
    /**
     * Set only by addStuck; null otherwise, which the cleanup checks.
     */
    private ServerSocket server;

    @After public void removeTasks() throws IOException {
        for (DownloadTask task : manager.getTasks()) {
            manager.remove(task.getId());
        }
        if (server != null) {
            server.close();
        }
    }

    private DownloadTask add(String name, int versionCode) throws IOException {
        File source = new File(app.getCacheDir(), name);
        // 40000 zero bytes; the target goes to the files directory as name.apk, with package
        // com.example.name and no icon.
        Files.write(source.toPath(), new byte[40000]);
        return manager.add(source.toURI().toString(), new File(app.getFilesDir(), name + ".apk").getPath(),
                new CpuArch(name, "com.example." + name, versionCode, null));
    }

    /** A task that stays preparing: its server never answers. Those added after it wait. */
    private DownloadTask addStuck() throws Exception {
        // Port 0 picks a free port and backlog 1 queues one connection; accept is never called, so
        // nothing reads the request or answers it.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DownloadTask task = manager.add("http://localhost:" + server.getLocalPort() + "/",
                new File(app.getFilesDir(), "stuck.apk").getPath(), new CpuArch("stuck", "com.example.stuck", 1, null));
        // Returns only once the task is in state 0; otherwise the test fails here.
        await(task, 0);
        return task;
    }

    private void await(DownloadTask task, int state) throws InterruptedException {
        // Up to 500 polls of 10 ms, about 5 s; the main looper is then idled, so callbacks posted
        // to it run before the state is asserted.
        for (int i = 0; i < 500 && manager.getState(task.getId()) != state; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, manager.getState(task.getId()));
    }

    /**
     * setup takes the activity through create, start, resume and visible, so the adapters'
     * listeners are registered.
     */
    private ActivityController<MainActivity> start(int tabIndex) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabIndex", tabIndex)).setup();
    }

    private static View row(BaseAdapter adapter, int position) {
        // No convertView and no parent, so each call inflates a new row bound to the task's
        // current state; the tests call it again after every change.
        return adapter.getView(position, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test public void tabsFollowThePagerAndTheTabIndexExtra() {
        ActivityController<MainActivity> controller = start(1);
        MainActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        // The extra selects page 1, and the tab follows.
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(1, bar.getSelectedNavigationIndex());
        activity.pager.setCurrentItem(2);
        assertEquals(2, bar.getSelectedNavigationIndex());
        bar.selectTab(bar.getTabAt(0));
        assertEquals(0, activity.pager.getCurrentItem());
        // newIntent goes through onNewIntent, so the pager moves to page 2 and the tab follows it.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("tabIndex", 2));
        assertEquals(2, bar.getSelectedNavigationIndex());

        List<Integer> heard = new ArrayList<>();
        ActionBarPageListener listener = new ActionBarPageListener(bar);
        // A second ActionBarPageListener passes page events on to its delegate as well as moving
        // the tab.
        listener.setDelegate(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                heard.add(position);
            }
        });
        activity.pager.addOnPageChangeListener(listener);
        activity.pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertEquals(1, (int) heard.get(0));
    }

    @Test public void downloadingRowsShowTheStateAndTheActionStopsOrResumes() throws Exception {
        // The stuck task is added first, so the next two wait behind it, and rows 0 to 2 follow
        // the order of adding.
        DownloadTask stuck = addStuck();
        DownloadTask waiting = add("waiting", 1);
        DownloadTask paused = add("paused", 1);
        // Stopped before it can start, so its row shows Paused and offers Resume.
        manager.stop(paused.getId());
        DownloadingAdapter adapter = start(0).get().downloadingAdapter;

        View row = row(adapter, 0);
        assertEquals("Preparing", text(row, R.id.state));
        row = row(adapter, 1);
        assertEquals("Waiting", text(row, R.id.state));
        assertEquals("Stop", text(row, R.id.action));
        row.findViewById(R.id.action).performClick();
        assertEquals(2, manager.getState(waiting.getId()));
        row = row(adapter, 2);
        assertEquals("Paused", text(row, R.id.state));
        assertEquals("Resume", text(row, R.id.action));
        row.findViewById(R.id.action).performClick();
        assertEquals(4, manager.getState(paused.getId()));
        // Clicks on the other rows leave the stuck task in state 0.
        assertEquals(0, manager.getState(stuck.getId()));
    }

    @Test public void deletingAskedAsNoticeStopsAndRemovesTheTask() throws Exception {
        DownloadTask stuck = addStuck();
        DownloadingAdapter adapter = start(0).get().downloadingAdapter;
        // Delete on a downloading row asks first, in a dialog titled Notice.
        row(adapter, 0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled before the check, so main-looper work started by the click has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, manager.getState(stuck.getId()));
    }

    @Test public void onlyAFinishRefreshesDownloadingWhileEveryEventRefreshesDownloaded() throws Exception {
        // The first task finishes before the activity exists, so it is on the downloaded page from
        // the start.
        await(add("done", 1), 3);
        MainActivity activity = start(1).get();
        int[] changes = new int[2];
        // Observers are added after setup, so only the events of the second task are counted.
        activity.downloadingAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                changes[0]++;
            }
        });
        activity.downloadedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                changes[1]++;
            }
        });
        await(add("app", 1), 3);
        assertEquals(1, changes[0]);
        // added, prepared, started, progress and progress changed for each of 5 reads, finished
        assertEquals(14, changes[1]);

        row(activity.downloadedAdapter, 0).findViewById(R.id.delete).performClick();
        // A completed row's delete asks in a dialog titled differently from the one on the
        // downloading page.
        assertEquals("Delete download", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test public void completedTaskInstallsItsFileOrOpensTheInstalledApp() throws Exception {
        // versionCode 3, matched later by the installed package.
        DownloadTask task = add("chess", 3);
        await(task, 3);
        MainActivity activity = start(1).get();
        View row = row(activity.downloadedAdapter, 0);
        assertEquals("Completed", text(row, R.id.state));
        assertEquals("Install", text(row, R.id.action));
        // A completed row hides its progress bar but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progress).getVisibility());
        row.findViewById(R.id.action).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(task.getFilePath())), install.getData());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chess";
        info.versionCode = 3;
        // Installed at versionCode 3, equal to the task's, so the row now offers Open.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = "com.example.chess.Main";
        // getLaunchIntentForPackage looks for a MAIN/LAUNCHER activity within the package, so this
        // entry makes the package launchable and names the activity it starts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
        // A new row is built, so the label reflects the install.
        row = row(activity.downloadedAdapter, 0);
        assertEquals("Open", text(row, R.id.action));
        row.findViewById(R.id.action).performClick();
        assertEquals("com.example.chess.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void gridDrawsItsCellLinesInTheGridLineColour() throws Exception {
        for (String name : new String[] {"a", "b", "c"}) {
            await(add(name, 1), 3);
        }
        MainActivity activity = start(2).get();
        LineGridView grid = null;
        // Page views are the pager's direct children; page 2 is current, so the grid is attached.
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            if (activity.pager.getChildAt(i) instanceof LineGridView) {
                grid = (LineGridView) activity.pager.getChildAt(i);
            }
        }
        int colour = activity.getResources().getColor(R.color.grid_line);
        List<Integer> colours = new ArrayList<>();
        // A Canvas that records the paint colour of each drawLine call; all other drawing goes to
        // the plain Canvas.
        grid.draw(new Canvas() {
            @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // 3 cells in 2 columns: top, right and bottom of the first; top and bottom of the second;
        // top and right of the third; one line closing the empty slot.
        assertEquals(8, colours.size());
        for (int drawn : colours) {
            assertEquals(colour, drawn);
        }
    }

    @Test public void emptyDownloadsShowTheTipAndReloadFromErrorOrEmpty() {
        // No tasks were added, so the activity starts with an empty list.
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity activity = controller.get();
        LoadingStateLayout<?> layout = (LoadingStateLayout<?>) activity.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_tip).getVisibility());
        // Though onCreate calls showEmpty, the layout is in ERROR after setup, with root_tip
        // shown.
        assertEquals(LoadingState.ERROR, layout.getState());

        List<LoadingState> heard = new ArrayList<>();
        EmptyStateHelper helper = activity.emptyStateHelper;
        // Set after setup, so the states heard start with the showEmpty below.
        helper.setOnStateChangeListener((changed, state) -> heard.add(state));
        // A tap in ERROR reaches onErrorReloading; afterwards ExpiringValue is valid, and no state
        // change is heard.
        layout.performClick();
        assertTrue(ExpiringValue.isValid(activity));
        layout.showEmpty();
        assertEquals(LoadingState.EMPTY, layout.getState());
        // A tap in EMPTY opens MainActivity on page 2 and finishes this activity.
        layout.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("tabIndex", 0));
        assertTrue(activity.isFinishing());
        layout.showContent();
        assertEquals(java.util.Arrays.asList(LoadingState.EMPTY, LoadingState.CONTENT), heard);
    }
}
