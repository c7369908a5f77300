/*
 * Reads NetFlow version 5 records from an HDFS directory through a Spark data source, prints their
 * count, and appends them as JSON to another cluster. It then deletes the input files and stops
 * Spark.
 */
import org.apache.spark.{SparkConf, SparkContext}
import org.apache.spark.sql.SQLContext
import org.apache.hadoop.conf.Configuration
import org.apache.hadoop.fs.{Path, FileSystem}

object NetFlowApp extends App{
  val sparkConf = new SparkConf().setAppName("asfsaf")
  val sc= new  SparkContext(sparkConf)
  val sqlContext=new SQLContext(sc)
  println("Hello World 1442342352!")
  val hadoopConf = new Configuration()
  val hdfs = FileSystem.get(new java.net.URI("hdfs://nameservice.example"), hadoopConf)
  /**
   * The file list is taken before reading, so only files present at this point are deleted later.
   */
  val status = hdfs.listStatus(new Path("/user/jdoe/netflow-data"))
  val df = sqlContext.read.format("com.github.sadikovi.spark.netflow").option("version", "5").load("hdfs://nameservice.example/user/jdoe/netflow-data")
  println("Count: " + df.count())
  df.write.format("org.apache.spark.sql.json").mode("append").save("hdfs://nameservice2.example/user/jdoe/netflow.json")

  try {
    // Non-recursive delete; any exception silently ends the loop, leaving the remaining listed
    // files in place.
    status.foreach(x => hdfs.delete(x.getPath ,false))
  }
  catch {
    case t: Throwable => None
  }

  sc.stop()

}
