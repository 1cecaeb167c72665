package com.zendelix.ds.util;

//generic HTTP response container

class HTTPResponse {

  /**
   * Until filled in, code is 0 and both strings are empty.
   */
  public int code = 0;
  public String contenttype = "";
  public String data = "";
}
