package com.vg.hrm.user.ui.reusables;

import com.vg.hrm.user.ent.Employee;
import com.vg.hrm.user.service.EmployeeService;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;

/**
 * Shows a window with two employee panels, both handed one in-memory employee service.
 */
public class EmployeePanelExample {

	/**
	 * The caller's stand-in for the HRM's employee service: three employees kept in memory, found
	 * by ID ignoring case.
	 */
	static class InMemoryEmployeeService implements EmployeeService {

		private final Map<String, Employee> employees = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		InMemoryEmployeeService() {
			for (Employee employee : List.of(new Employee("E0001", "Anna", "Berg"),
					new Employee("E0002", "Omar", "Haddad"), new Employee("E0003", "Lena", "Novak"))) {
				employees.put(employee.getId(), employee);
			}
		}

		@Override
		public Employee findById(String id) {
			return employees.get(id);
		}

		@Override
		public List<Employee> findAll() {
			return new ArrayList<>(employees.values());
		}
	}

	/**
	 * Builds and shows the window; its content pane holds the two panels.
	 */
	static JFrame showFrame(EmployeeService employeeService) {
		JFrame frame = new JFrame("Employees");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(2, 1));
		for (int i = 0; i < 2; i++) {
			EmployeePanel employeePanel = new EmployeePanel();
			employeePanel.setEmployeeService(employeeService);
			frame.getContentPane().add(employeePanel);
		}
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(() -> showFrame(new InMemoryEmployeeService()));
	}
}
