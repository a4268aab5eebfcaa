/*
 * Four notification kinds; the constants carry no data or behaviour.
 */
package com.valvolia.notifications;

/** Kind of a user notification; decides channel (API 26+) or importance (older). */
public enum ENotficatonTypes {
	InternalOperations, Autosync, Issues, Security
}
