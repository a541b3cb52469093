package com.vg.hrm.user.ui.reusables;

import com.vg.commons.util.StringUtils;
import com.vg.commons.util.UIMgr;
import com.vg.hrm.user.ent.Employee;
import com.vg.hrm.user.service.EmployeeService;
import com.vg.hrm.user.ui.dlg.EmployeesDlg;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.rmi.RemoteException;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.slf4j.LoggerFactory;

/**
 * Pairs an ID entry field with a name display. Arrow keys move focus only when the ID resolves or
 * is empty, and F5 opens a lookup dialog.
 */
public final class EmployeePanel extends JPanel implements KeyListener {

	/**
	 * The number of characters an employee ID must have.
	 */
	private final int EMPLOYEE_ID_LENGTH = 5;

	private KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	private Employee employee;
	private EmployeeService employeeService;
	private EmployeesDlg employeesDlg;
	private JTextField txtId;
	private JTextField txtName;

	public EmployeeService getEmployeeService() {
		return employeeService;
	}

	public void setEmployeeService(EmployeeService employeeService) {
		this.employeeService = employeeService;
	}

	public boolean isKeyEventSource(KeyEvent e) {
		return e.getSource() == txtId;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
		render();
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Only the ID field's focusability changes, not the panel's.
		txtId.setFocusable(focusable);
	}

	public void setFocusable(boolean focusable, boolean focusToIdField) {
		txtId.setFocusable(focusable);
		if (focusToIdField) {
			txtId.requestFocusInWindow();
		}
	}

	@Override
	public void addKeyListener(KeyListener l) {
		// Listeners are attached to the ID field rather than the panel, so their events come from
		// txtId; isKeyEventSource tests for that.
		txtId.addKeyListener(l);
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_UP:
				// Check for the ability to move UP.
				if (focusIsTransferrable()) {
					keyboardFocusManager.focusPreviousComponent();
				}
				break;

			case KeyEvent.VK_DOWN:
				// Check for the ability to move DOWN.
				if (focusIsTransferrable()) {
					keyboardFocusManager.focusNextComponent();
				}
				break;

			case KeyEvent.VK_F5:
				// The dialog is created once and reused; its service and defaults are reapplied on
				// every F5.
				if (employeesDlg == null) {
					employeesDlg = new EmployeesDlg(null, true);
				}
				employeesDlg.setEmployeeService(employeeService);
				employeesDlg.setDefault();
				UIMgr.setDialogLocationRelativeToComponent(txtId, employeesDlg);
				if (!employeesDlg.isVisible()) {
					employeesDlg.setVisible(true);
				}
				if (employeesDlg.getSelectedEmployee() != null) {
					// [setEmployee] assigns the selection and renders it.
					setEmployee(employeesDlg.getSelectedEmployee());
				}
				break;
		}
	}

	/**
	 * Runs verifyId first so the result reflects the current text. Focus may leave only when an
	 * employee is loaded or the ID field is empty. Any error from verification is logged, and the
	 * check is still answered.
	 */
	private boolean focusIsTransferrable() {
		//@formatter:off
		try {
			verifyId();
		}
		catch (Exception ex) {
			// Log the [employee] verification [Exception].
			LoggerFactory.getLogger(EmployeePanel.class).error(
					StringUtils.formatException(ex));
		}
		finally {
			// Is an [Employee] object reference available?
			return (employee != null) ||
			// Has the [txtId] component been cleared of any content?
					(txtId.getText().isEmpty());
		}
		//@formatter:on
	}

	/**
	 * Assigns the employee panel's own KeyListener to its id TextField
	 * component.
	 *
	 * @param enable
	 */
	public void enablePanelKeyListener(boolean enable) {
		if (enable) {
			txtId.addKeyListener(this);
		}
	}

	public void setEmployeesDlg(EmployeesDlg employeesDlg) {
		this.employeesDlg = employeesDlg;
	}

	/**
	 * Updates the GUI components of this panel to reflect the state and current
	 * content of the [employee] member variable.
	 */
	private void render() {
		if (employee != null) {
			txtName.setText(employee.getProperName());
			// The ID is shown upper-cased and trimmed.
			txtId.setText(employee.getId().toUpperCase().trim());
			// Every successful assignment moves focus past this panel, including a selection from
			// F5 and a lookup on focus loss.
			keyboardFocusManager.focusNextComponent();
		} else {
			clear();
		}
	}

	/**
	 * Updates the GUI components of this panel to reflect the state and current
	 * content of the [employee] member variable.
	 */
	private void render(boolean clearId) {
		if (employee != null) {
			txtName.setText(employee.getProperName());
			txtId.setText(employee.getId().toUpperCase().trim());
			keyboardFocusManager.focusNextComponent();
		} else {
			txtName.setText("");
			if (clearId) {
				txtId.setText("");
			}
		}
	}

	/**
	 * Clears the panels GUI component values.
	 */
	public void clear() {
		txtId.setText("");
		txtName.setText("");
	}

	/**
	 * Manually "resets" the value of all public properties in the [Employee]
	 * panel.
	 */
	public void reset() {
		setEmployee(null);
	}

	/**
	 * Checks the panel for the existence of a valid employee ID, specifically.
	 */
	private void verifyId() {
		try {
			String empId = txtId.getText().trim();
			// Only an ID of exactly 5 characters after trimming triggers a lookup. Any other
			// length sets the employee to null, which clears both fields: typing "AB12" and
			// leaving the field wipes it, and focus can then move on.
			if (empId.length() == EMPLOYEE_ID_LENGTH) {
				if (employee != null) {
					// The lookup runs only when the typed ID differs, ignoring case, from the
					// loaded one. This avoids a repeat query and a re-render that would move focus
					// again.
					if (!empId.equalsIgnoreCase(employee.getId())) {
						// Perform a regular employee search by ID.
						setEmployee(getEmployeeService().findById(empId.toUpperCase()));
					}
				} else {
					try {
						setEmployee(getEmployeeService().findById(empId));
					} catch (RemoteException re) {
						// Log the [employee] verification [Exception].
						LoggerFactory.getLogger(EmployeePanel.class).error(StringUtils.formatException(re));
					}
				}
			} else {
				setEmployee(null);
			}
		} catch (Exception e) {
			// Log the [employee] verification [Exception].
			LoggerFactory.getLogger(EmployeePanel.class).error(
					StringUtils.formatException(e));
			// A failed lookup drops the loaded employee and its name; the typed ID stays.
			employee = null;
			render(false);
		}
	}

	/**
	 * Creates new form EmployeePanel
	 */
	public EmployeePanel() {
		initComponents();
		enablePanelKeyListener(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	
	private void initComponents() {

		txtId = new JTextField();
		txtName = new JTextField();

		addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent evt) {
				formComponentHidden(evt);
			}
		});

		txtId.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtIdActionPerformed(evt);
			}
		});

		txtId.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtIdFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				txtIdFocusLost(evt);
			}
		});

		// The name field is display-only, so focus traversal skips it.
		txtName.setFocusable(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup()
				.addComponent(txtId, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtName, GroupLayout.DEFAULT_SIZE,
						318, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(txtId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
				.addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)));

	}
	
	private void txtIdFocusLost(FocusEvent evt) {
		// While the text matches no employee and is not empty, focus is pulled back to the ID
		// field.
		if (!focusIsTransferrable()) {
			txtId.requestFocusInWindow();
		}
	}

	private void txtIdFocusGained(FocusEvent evt) {
		txtId.selectAll();
	}

	private void txtIdActionPerformed(ActionEvent evt) {
		// Enter moves focus on once the ID resolves; otherwise the ID is verified again.
		if (focusIsTransferrable()) {
			keyboardFocusManager.focusNextComponent();
		} else {
			verifyId();
		}
	}

	/**
	 * Hiding the panel drops the employee and clears both fields.
	 */
	private void formComponentHidden(ComponentEvent evt) {
		reset();
	}
}
