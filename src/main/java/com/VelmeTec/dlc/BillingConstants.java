package com.VelmeTec.dlc;

/**
 * Shared constants of the download-content classes (none are read yet).
 */
public interface BillingConstants
{
}
