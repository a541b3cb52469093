package com.vg.hrm.user.ent;

/**
 * An employee of the HRM, known by a unique ID.
 */
public class Employee {

	private final String id;
	private final String firstName;
	private final String lastName;

	public Employee(String id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getId() {
		return id;
	}

	/**
	 * The name as it is displayed: first name, a space, last name.
	 */
	public String getProperName() {
		return firstName + " " + lastName;
	}

	/**
	 * The ID and the proper name, as lists show an employee.
	 */
	@Override
	public String toString() {
		return id + " - " + getProperName();
	}
}
