/*
 * Finishes a self-update after the editor has quit. It blocks until the lock file disappears, then
 * moves the downloaded files over the working folder's files and removes the download folder.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installs a downloaded editor update. The editor starts it from the download folder as
 * <code>java -cp folder Updater folder lockFile</code>, then exits. It waits until the lock file
 * is gone (the editor deletes it on exit), moves every file of the folder but itself into the
 * working folder, then removes the folder.
 */
public class Updater
{
	public static void main(String[] args) throws Exception
	{	File folder = new File(args[0]);
		File lock = new File(args[1]);
		// Polls every 200 ms with no time limit, so nothing is moved while the lock file exists.
		while (lock.exists())
			Thread.sleep(200);
		File[] files = folder.listFiles();
		for (int i = 0; i < files.length; i++)
		{	if (files[i].getName().equals("Updater.class"))
				files[i].delete();
			else
				Files.move(files[i].toPath(), new File(files[i].getName()).getAbsoluteFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		folder.delete();
	}
}
