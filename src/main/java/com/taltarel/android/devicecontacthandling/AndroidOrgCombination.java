package com.taltarel.android.devicecontacthandling;

import android.provider.ContactsContract;

/** Collects one ORG, ROLE and TITLE so they can be written as a single Organization data row. */
public class AndroidOrgCombination
{
	private String company;
	private String department;
	private String officeLocation;
	private String title;
	private String jobdesc;
	private int type = ContactsContract.CommonDataKinds.Organization.TYPE_OTHER;
	private boolean primary;

	public String getCompany() { return company; }

	public void setCompany(String company) { this.company = company; }

	public String getDepartment() { return department; }

	public void setDepartment(String department) { this.department = department; }

	public String getOfficeLocation() { return officeLocation; }

	public void setOfficeLocation(String officeLocation) { this.officeLocation = officeLocation; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getJobdesc() { return jobdesc; }

	public void setJobdesc(String jobdesc) { this.jobdesc = jobdesc; }

	public int getType() { return type; }

	public void setType(int type) { this.type = type; }

	public boolean isPrimary() { return primary; }

	public void setPrimary(boolean primary) { this.primary = primary; }
}
