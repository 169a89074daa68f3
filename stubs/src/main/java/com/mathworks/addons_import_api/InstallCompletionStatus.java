package com.mathworks.addons_import_api;

/**
 * Stand-in for the desktop host's outcome of one add-on's import.
 */
public enum InstallCompletionStatus
{
    SUCCESS,
    FAILURE,
    INCOMPLETE
}
