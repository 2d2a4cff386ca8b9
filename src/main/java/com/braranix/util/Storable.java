/*
 * Contract for values Serializer writes under tag 4: toBytes gives the payload, getTypeId picks
 * the factory case, and readFrom fills the new instance.
 */
package com.braranix.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract interface Storable {
  public abstract byte[] toBytes() throws IOException;

  public abstract ByteArrayInputStream readFrom(ByteArrayInputStream in)
    throws IOException;

  public abstract int getTypeId();
}
