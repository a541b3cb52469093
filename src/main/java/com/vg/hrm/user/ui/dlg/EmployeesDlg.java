package com.vg.hrm.user.ui.dlg;

import com.vg.commons.util.StringUtils;
import com.vg.hrm.user.ent.Employee;
import com.vg.hrm.user.service.EmployeeService;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.slf4j.LoggerFactory;

/**
 * Lists every employee for a pick. Select, or Enter, takes the highlighted one and hides the
 * dialog; closing the window picks none.
 */
public class EmployeesDlg extends JDialog {

	private Employee selectedEmployee;
	private EmployeeService employeeService;
	private JList<Employee> lstEmployees;
	private JButton btnSelect;

	public EmployeesDlg(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		pack();
	}

	public void setEmployeeService(EmployeeService employeeService) {
		this.employeeService = employeeService;
	}

	public Employee getSelectedEmployee() {
		return selectedEmployee;
	}

	/**
	 * Drops the previous pick and lists every employee the service finds; when the service fails,
	 * the failure is logged and the list stays empty.
	 */
	public void setDefault() {
		selectedEmployee = null;
		DefaultListModel<Employee> employees = new DefaultListModel<>();
		try {
			employees.addAll(employeeService.findAll());
		} catch (RemoteException ex) {
			LoggerFactory.getLogger(EmployeesDlg.class).error(StringUtils.formatException(ex));
		}
		lstEmployees.setModel(employees);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		lstEmployees = new JList<>();
		btnSelect = new JButton("Select");

		setTitle("Employees");
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSelectActionPerformed(evt);
			}
		});

		getContentPane().add(new JScrollPane(lstEmployees), BorderLayout.CENTER);
		getContentPane().add(btnSelect, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(btnSelect);
	}

	private void btnSelectActionPerformed(ActionEvent evt) {
		selectedEmployee = lstEmployees.getSelectedValue();
		setVisible(false);
	}
}
