/*
 * A package-private holder type that declares no fields or methods.
 */
package de.pelbedor.schedule;

class EmptyHolder {
}
