/*
 * Checks that each status task, run directly, ends the status bar's busy state. ProgressStopTask
 * stops the indeterminate progress and brings back the default cursor. ResetTask also returns the
 * progress value to its minimum.
 */
package com.bravirel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Cursor;

import javax.swing.JProgressBar;

import org.junit.Test;

public class StatusTasksTest {

	@Test public void progressStopTaskEndsTheBusyState() {
		MainPanel panel = new MainPanel();
		StatusUtil bar = MainPanel.getStatusBar(panel);
		StatusUtil.setBusy(bar, true);
		new ProgressStopTask(panel).run();
		assertFalse(StatusUtil.getProgressBar(bar).isIndeterminate());
		assertEquals(Cursor.DEFAULT_CURSOR, bar.getCursor().getType());
	}

	@Test public void resetTaskSetsTheProgressBack() {
		MainPanel panel = new MainPanel();
		StatusUtil bar = MainPanel.getStatusBar(panel);
		JProgressBar progress = StatusUtil.getProgressBar(bar);
		StatusUtil.setBusy(bar, true);
		// Setting value 40 on top of the busy state shows that the reset clears both the value and
		// the indeterminate mode.
		progress.setValue(40);
		new ResetTask(panel).run();
		assertEquals(progress.getMinimum(), progress.getValue());
		assertFalse(progress.isIndeterminate());
	}
}
