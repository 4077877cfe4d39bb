/*
 * Checks how urlOpr builds URLs from the static root path, which each test sets and reset puts
 * back to empty.
 */
package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldevio.mithra.utilities.url.urlOpr;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// in jspInitInformation's package: the root path is the context path it keeps
class urlOprTest
{
  @AfterEach
  void reset()
  {
    jspInitInformation.rootPath = "";
  }

  @Test
  void joinsTheRootPathWithOneSlash()
  {
    assertEquals("/a.jsp", urlOpr.addPrefix2Url("a.jsp"));
    jspInitInformation.rootPath = "/app";
    assertEquals("/app/a.jsp", urlOpr.addPrefix2Url("a.jsp"));
    jspInitInformation.rootPath = "app/";
    // A missing leading slash and a trailing slash on the root path are both evened out, so
    // exactly one slash joins the parts.
    assertEquals("/app/a.jsp", urlOpr.addPrefix2Url("/a.jsp"));
  }

  @Test
  void aDollarUrlStandsUnderTheServerRoot()
  {
    jspInitInformation.rootPath = "/app";
    // A $ prefix with its following space makes the path absolute on the given host and port under
    // the root path; without it the URL is returned as is.
    assertEquals("http://h:8088/app/x.jsp", urlOpr.parseSingUrl(null, "h", 8088, "$ x.jsp"));
    assertEquals("x.jsp", urlOpr.parseSingUrl(null, "h", 8088, "x.jsp"));
  }
}
