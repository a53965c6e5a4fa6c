/*
 * Carries the outcome of a user activation: the CalvaraUser, a list of minimal contact records,
 * and flags for status, registration and whether the user already existed.
 */
package com.calvara.dto;

import com.calvara.model.ContactPersonMinimum;
import com.calvara.model.CalvaraUser;

import java.io.Serializable;
import java.util.List;

public class CalvaraActivateDTO implements Serializable {

	private static final long serialVersionUID = 4080453798195559136L;
	private boolean userExists; 
	private CalvaraUser user;
    private List<ContactPersonMinimum> list;
    private boolean statusOk;
    private boolean registeredUser;

    /**
     * Parameter order differs from field order: userExists is declared first but passed last, so
     * callers must pass user, list, statusOk, registeredUser, userExists.
     */
    public CalvaraActivateDTO(CalvaraUser user,
                               List<ContactPersonMinimum> list,
                               boolean statusOk,
                               boolean registeredUser,
                               boolean userExists)
    {
        this.user = user;
        this.list = list;
        this.statusOk = statusOk;
        this.registeredUser = registeredUser;
        // Goes through the setter, not a field write; the effect is the same, since setUserExists
        // only assigns.
        this.setUserExists(userExists);
    }

    public CalvaraUser getUser() {
        return user;
    }

    public void setUser(CalvaraUser user) {
        this.user = user;
    }

    public List<ContactPersonMinimum> getList() {
        return list;
    }

    public void setList(List<ContactPersonMinimum> list) {
        this.list = list;
    }

    public boolean isStatusOk() {
        return statusOk;
    }

    public void setStatusOk(boolean statusOk) {
        this.statusOk = statusOk;
    }

    public boolean isRegisteredUser() {
        return registeredUser;
    }

    public void setRegisteredUser(boolean registeredUser) {
        this.registeredUser = registeredUser;
    }

	public void setUserExists(boolean userExists) {
		this.userExists = userExists;
	}

	public boolean isUserExists() {
		return userExists;
	}


}
