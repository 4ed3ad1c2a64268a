/*
 * Subclass of CallEvent with no fields of its own, so only its type tells it apart.
 */
package com.example.zenrimex.jcevent;

public class JCallAnswterEvent extends CallEvent {
}
