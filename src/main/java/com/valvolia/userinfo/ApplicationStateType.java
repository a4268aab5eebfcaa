/*
 * Phases of a state: Start, progress updates (PieceOfWork), then Finish.
 */
package com.valvolia.userinfo;

public enum ApplicationStateType {
    Start, Finish, PieceOfWork
}
