package com.selbemex.com.sdjgoegn.entity;

/**
 * Posted when a record is saved, so that every history list reloads.
 */
public class RefreshEvent {
}
