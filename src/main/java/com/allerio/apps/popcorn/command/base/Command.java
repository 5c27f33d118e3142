/*
 * One synchronous unit of work returning a T; ChocoAsyncTask runs execute in the background and
 * catches its declared exceptions.
 */
package com.allerio.apps.popcorn.command.base;

import com.allerio.apps.popcorn.command.exception.ChocoException;
import com.allerio.apps.popcorn.command.exception.ChocoForbiddenException;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;

public interface Command<T> {
    public T execute() throws JSONException, IOException, ChocoException, ChocoForbiddenException, SQLException;
}
