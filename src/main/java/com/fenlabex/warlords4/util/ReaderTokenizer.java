/*
 * Builds a StreamTokenizer on a Reader with its default syntax, adding nothing of its own.
 */
package com.fenlabex.warlords4.util;

import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * A StreamTokenizer over a character Reader.
 */
public class ReaderTokenizer extends StreamTokenizer
{
  public ReaderTokenizer(Reader reader)
  {
    super(reader);
  }
}
