/*
 * Describes a PieceOfWork application-state event that carries a maximum and a step size for
 * progress reporting. A progress bar is needed only when the maximum is positive, and clone
 * rebuilds the event from its state, maximum and step.
 */
package com.valvolia.userinfo;

public class ApplicationStateProgressEvent extends ApplicationStateEvent {
	private static final long serialVersionUID = 886697033570129959L;

	private int _maxValue;
	private int _increaseValueBy;

	public ApplicationStateProgressEvent(IApplicationState applicationState, int maxValue, int increaseValueBy) {
		super(applicationState, ApplicationStateType.PieceOfWork, null);
		_maxValue = maxValue;
		_increaseValueBy = increaseValueBy;
	}

	@Override
	public ApplicationStateProgressEvent clone() {
		return new ApplicationStateProgressEvent(this.get_applicationState(), this.get_maxValue(),
				this.get_increaseValueBy());
	}

	public int get_increaseValueBy() {
		return _increaseValueBy;
	}

	public int get_maxValue() {
		return _maxValue;
	}

	/**
	 * A maximum of 0 or below means no bar is needed.
	 */
	public boolean getNeedProcessBar() {
		return get_maxValue() > 0;
	}
}
