package com.vg.hrm.user.service;

import com.vg.hrm.user.ent.Employee;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Finds employees. The HRM's caller hands in the implementation.
 */
public interface EmployeeService {

	/**
	 * Returns the employee with the given ID, or null when there is none.
	 */
	Employee findById(String id) throws RemoteException;

	List<Employee> findAll() throws RemoteException;
}
