/*
 * Drives an employee panel through a real shown window, as a user would: typing an ID and pressing
 * Enter, arrow keys, the F5 lookup dialog and the caller hooks. setUp builds the window with the
 * example's in-memory service and takes the first panel's ID and name fields and the second
 * panel's ID field by child index. Every Swing call runs through invokeAndWait or invokeLater, and
 * waitUntil polls, because focus and window changes arrive later on the event thread. tearDown
 * disposes every window, lookup dialogs included.
 */
package com.vg.hrm.user.ui.reusables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vg.commons.util.StringUtils;
import com.vg.hrm.user.ent.Employee;
import com.vg.hrm.user.service.EmployeeService;
import com.vg.hrm.user.ui.dlg.EmployeesDlg;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives two employee panels in a shown window as a user does.
 */
public class EmployeePanelTest {

	/**
	 * One shared instance, so the logged text can be compared with formatException of this same
	 * exception, stack trace included.
	 */
	private static final RemoteException FAILURE = new RemoteException("service down");

	/**
	 * Swapped in partway through a test so that later lookups fail.
	 */
	private final EmployeeService failingService = new EmployeeService() {
		public Employee findById(String id) throws RemoteException {
			throw FAILURE;
		}

		public List<Employee> findAll() throws RemoteException {
			throw FAILURE;
		}
	};

	private JFrame frame;
	private EmployeePanel panel;
	private JTextField txtId;
	private JTextField txtName;
	private JTextField txtNextId;

	@Before
	public void setUp() throws Exception {
		EventQueue.invokeAndWait(() -> frame = EmployeePanelExample.showFrame(new EmployeePanelExample.InMemoryEmployeeService()));
		// Child 0 is the first of the two panels showFrame adds to the two-row grid.
		panel = (EmployeePanel) frame.getContentPane().getComponent(0);
		txtId = (JTextField) panel.getComponent(0);
		txtName = (JTextField) panel.getComponent(1);
		txtNextId = (JTextField) ((EmployeePanel) frame.getContentPane().getComponent(1)).getComponent(0);
		// Focus starts in the ID field, so the focus checks have a known starting point.
		focus(txtId);
	}

	@After
	public void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	@Test
	public void lookupShowsTheEmployeeOfTheTypedId() throws Exception {
		// Lowercase still finds E0002 because the in-memory map ignores case; the field is
		// expected to show the stored "E0002".
		enter("e0002");
		assertShown("E0002", "Omar Haddad");
		assertEquals("E0002", panel.getEmployee().getId());
		enter("E0003");
		assertShown("E0003", "Lena Novak");
	}

	@Test
	public void badIdClearsThePanelAndLetsFocusMoveOn() throws Exception {
		enter("E0001");
		// A found ID is expected to move focus to the second panel's ID field.
		waitUntil(() -> txtNextId.isFocusOwner());
		focus(txtId);
		enter("AB12");
		assertShown("", "");
		assertNull(panel.getEmployee());
		waitUntil(() -> txtNextId.isFocusOwner());
		enter("Z9999");
		assertShown("", "");
		assertNull(panel.getEmployee());
	}

	@Test
	public void arrowKeysMoveFocusOnlyFromACheckedId() throws Exception {
		enter("E0001");
		waitUntil(() -> txtNextId.isFocusOwner());
		focus(txtId);
		EventQueue.invokeAndWait(() -> release(txtId, KeyEvent.VK_DOWN));
		waitUntil(() -> txtNextId.isFocusOwner());
		EventQueue.invokeAndWait(() -> release(txtNextId, KeyEvent.VK_UP));
		waitUntil(() -> txtId.isFocusOwner());

		// After the reset and with the failing service, DOWN must leave focus in the ID field.
		EventQueue.invokeAndWait(() -> {
			panel.reset();
			panel.setEmployeeService(failingService);
			txtId.setText("E0002");
			release(txtId, KeyEvent.VK_DOWN);
		});
		// Gives a wrong focus transfer the time to happen.
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> assertTrue(txtId.isFocusOwner()));
	}

	@Test
	public void lookupDialogFillsThePanelWithTheSelection() throws Exception {
		EmployeesDlg employeesDlg = openLookupDialog();
		EventQueue.invokeAndWait(() -> {
			// Per EmployeesDlg, child 0 of the content pane is the scroll pane around the list; 3
			// is the in-memory service's employee count.
			JList<?> lstEmployees = (JList<?>) ((JScrollPane) employeesDlg.getContentPane().getComponent(0)).getViewport().getView();
			assertEquals(3, lstEmployees.getModel().getSize());
			// The map sorts by ID, so index 2 is E0003.
			lstEmployees.setSelectedIndex(2);
			employeesDlg.getRootPane().getDefaultButton().doClick();
		});
		waitUntil(() -> panel.getEmployee() != null);
		EventQueue.invokeAndWait(() -> assertShown("E0003", "Lena Novak"));

		enter("E0001");
		EmployeesDlg closedDlg = openLookupDialog();
		// Closing the window picks nobody, so the panel keeps E0001.
		EventQueue.invokeAndWait(() -> closedDlg.dispatchEvent(new WindowEvent(closedDlg, WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> !closedDlg.isShowing());
		EventQueue.invokeAndWait(() -> assertShown("E0001", "Anna Berg"));
	}

	@Test
	public void callerHooksShowClearAndHearThePanel() throws Exception {
		KeyEvent[] heard = new KeyEvent[1];
		EventQueue.invokeAndWait(() -> {
			// The key is typed into the inner ID field, yet the test expects the panel to count it
			// as its own key event.
			panel.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					heard[0] = e;
				}
			});
			txtId.dispatchEvent(new KeyEvent(txtId, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			panel.setEmployee(new Employee("E0009", "Ida", "Lund"));
			assertShown("E0009", "Ida Lund");
			panel.reset();
			assertShown("", "");
			panel.setEmployee(new Employee("E0009", "Ida", "Lund"));
			// Hiding the panel is expected to clear it, which is checked once the event queue has
			// run.
			panel.setVisible(false);
		});
		EventQueue.invokeAndWait(() -> assertShown("", ""));
		assertNull(panel.getEmployee());
		assertTrue(panel.isKeyEventSource(heard[0]));
	}

	@Test
	public void serviceFailureIsLoggedAndDropsTheEmployee() throws Exception {
		enter("E0001");
		PrintStream standardError = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush on, so logged failure text reaches the buffer at once.
		System.setErr(new PrintStream(log, true));
		try {
			panel.setEmployeeService(failingService);
			enter("E0002");
		} finally {
			// Restored in finally so a failed lookup cannot leave standard error redirected.
			System.setErr(standardError);
		}
		assertTrue(log.toString().contains(StringUtils.formatException(FAILURE)));
		assertNull(panel.getEmployee());
		// The typed ID stays; only the name clears.
		assertShown("E0002", "");
	}

	private void enter(String id) throws Exception {
		EventQueue.invokeAndWait(() -> {
			txtId.setText(id);
			// Fires the field's action listeners the way Enter does.
			txtId.postActionEvent();
		});
	}

	private void assertShown(String id, String name) {
		assertEquals(id, txtId.getText());
		assertEquals(name, txtName.getText());
	}

	private static void focus(JTextField field) throws Exception {
		EventQueue.invokeAndWait(() -> field.requestFocus());
		waitUntil(() -> field.isFocusOwner());
	}

	private static void release(JTextField field, int keyCode) {
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Presses F5 in the ID field and returns the lookup dialog once it shows.
	 */
	private EmployeesDlg openLookupDialog() throws Exception {
		focus(txtId);
		// invokeLater so the test thread keeps polling instead of waiting on the key handling that
		// opens the dialog.
		EventQueue.invokeLater(() -> release(txtId, KeyEvent.VK_F5));
		waitUntil(() -> showingLookupDialog() != null);
		return showingLookupDialog();
	}

	private static EmployeesDlg showingLookupDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof EmployeesDlg && window.isShowing()) {
				return (EmployeesDlg) window;
			}
		}
		return null;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 100 tries of 50 ms, about 5 seconds, before the final assertion fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
