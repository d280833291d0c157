/*
 * Holds the string constant that marks a consultation request type.
 */
package xyz.valrovik.common.models.pnGcm;

public final class RequestType {
  public static final String CONSULTATION_REQUEST = "CONSULTATION_REQUEST";
}
