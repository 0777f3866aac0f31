/*
 * Saves and loads replays as gzip-compressed Java serialization, by default to "auto.replay" next
 * to the running code. Reading accepts only class names starting with "selranix." or listed in
 * REPLAY_TYPES, and rejects every other class and every proxy class.
 */
package selranix.game.history;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LoadGame
{
	/**
	 * This is the directory that contains the jar or class folder this class was loaded from,
	 * ending with a separator.
	 */
	public static final String autoSavePath = (new File(URI.create(LoadGame.class.getProtectionDomain().getCodeSource().getLocation().toString()))).getParent() + File.separator;

	/**
	 * Non-selranix class names allowed while reading a replay.
	 */
	private static final Set<String> REPLAY_TYPES = new HashSet<String>(Arrays.asList(
			"java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
			"java.lang.Short", "java.lang.Byte", "java.lang.Double", "java.lang.Float",
			"java.lang.Boolean", "java.lang.Character", "java.lang.Enum",
			"java.util.ArrayList", "java.util.LinkedList", "java.net.URL"));

	private static boolean isReplayClass(String name)
	{
		String base = name;
		// An array descriptor loses its leading brackets: "[I" becomes "I", and a one-letter
		// result marks a primitive array, which is accepted; "[Ljava.lang.String;" becomes
		// "java.lang.String".
		if(base.startsWith("["))
		{
			while(base.startsWith("["))
				base = base.substring(1);
			if(base.length() == 1)
				return true;
			if(base.startsWith("L") && base.endsWith(";"))
				base = base.substring(1, base.length() - 1);
		}
		return base.startsWith("selranix.") || REPLAY_TYPES.contains(base);
	}

	public static ReplayFileData loadReplay(File file) throws IOException, ClassNotFoundException
	{
		try (FileInputStream fIn = new FileInputStream(file))
		{
			return loadReplay(fIn);
		}
	}

	public static ReplayFileData loadReplay(InputStream fIn) throws IOException, ClassNotFoundException
	{
		GZIPInputStream gzIn = new GZIPInputStream(fIn);
		ObjectInputStream in = new ObjectInputStream(gzIn)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				// Each class descriptor met while reading must pass the name check before it is
				// resolved.
				if(!isReplayClass(desc.getName()))
					throw new InvalidClassException(desc.getName(), "Unexpected class in replay file");
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException("Unexpected proxy class in replay file");
			}
		};
		try
		{
			return (ReplayFileData) in.readObject();
		}
		finally
		{
			// Closing the object stream also closes the gzip stream and the stream the caller
			// passed in.
			in.close();
		}
	}

	public static ReplayFileData loadReplay() throws IOException, ClassNotFoundException
	{
		return loadReplay(new File(autoSavePath + "auto.replay"));
	}

	public static void saveReplay(ReplayFileData replayFileData) throws IOException
	{
		try (FileOutputStream fOut = new FileOutputStream(autoSavePath + "auto.replay", false))
		{
			writeReplayToStream(replayFileData, fOut);
		}
	}

	public static void writeReplayToStream(ReplayFileData replayFileData, OutputStream outStream) throws IOException
	{
		GZIPOutputStream gzOut = new GZIPOutputStream(outStream);
		ObjectOutputStream out = new ObjectOutputStream(gzOut);
		out.writeObject(replayFileData);
		// Closing the object stream flushes it and finishes the gzip trailer, and it also closes
		// outStream.
		out.close();
		gzOut.close();
	}
}
