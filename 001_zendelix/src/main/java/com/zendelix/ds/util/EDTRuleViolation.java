package com.zendelix.ds.util;

import java.awt.Component;

//Exception signalling that a component was accessed outside the EDT.

class EDTRuleViolation extends RuntimeException {

  Component c;

  /**
   * No message is passed on, so getMessage() returns null.
   */
  EDTRuleViolation (Component c) {
    this.c = c;
  } //EDTRuleViolation
}
